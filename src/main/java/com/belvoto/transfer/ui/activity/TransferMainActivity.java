package com.belvoto.transfer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.belvoto.transfer.widget.MainLayout;
import com.belvoto.transfer.widget.MainLayoutResetCallback;
import com.belvoto.transfer.widget.RadarView;
import com.belvoto.transfer.widget.RadarView$12;
import com.swirl.fm.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.AppContextHolder;
import unnamed.AutoConnectController;
import unnamed.ConnectEvents;
import unnamed.ConnectedSsidEvent;
import unnamed.Device;
import unnamed.DeviceEvent;
import unnamed.EventMessage;
import unnamed.PermissionHelper;
import unnamed.ScheduleHelper;
import unnamed.ShareServer;
import unnamed.TransferDevice;
import unnamed.TransferState;
import unnamed.UserPrefs;
import unnamed.WaitingDrawable;

/**
 * Turbo transfer: the user sends (mode 1: receivers found in Wi-Fi scans, one picked is joined,
 * then the files to send are picked) or receives (mode 2: the app's hotspot, named after the user,
 * and ShareServer taking the files of a sender the user allows).
 */
public class TransferMainActivity extends BaseActivity
        implements RadarView.OnDeviceClickListener, MainLayout.HostPhotoClickListener {
    /** True when opened from inside the app (the drawer) rather than from outside. */
    boolean internal;
    int mode;
    AutoConnectController controller;
    MainLayout mainLayout;
    /** The receivers found, as the radar shows them. */
    public final ArrayList<Device> devices = new ArrayList<>();

    /** Opens the screen from outside an activity stack, as when a finished transfer's history closes. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TransferMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        internal = getIntent().getBooleanExtra("internal", false);
        setContentView(R.layout.act_transfer_main);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        findViewById(R.id.btnReceive).setOnClickListener(this);
        ScheduleHelper.getInstance().setEnabled(true);
        controller = new AutoConnectController(this);
        AppContextHolder.getBus().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (mode == 0) {
            choose(v.getId() == R.id.btnSend ? 1 : 2);
        }
    }

    /** Starts sending (1) or receiving (2). */
    void choose(int mode) {
        this.mode = mode;
        findViewById(R.id.btnSend).setVisibility(View.GONE);
        findViewById(R.id.btnReceive).setVisibility(View.GONE);
        TransferState.setMode(mode);
        try {
            mainLayout = new MainLayout(this, mode);
        } catch (Resources.NotFoundException e) {
            // MainLayout inflates its layout by a number the code hides (MainLayout:214): without it
            // there is no radar, and the rest of turbo transfer runs on.
        }
        if (mainLayout != null) {
            setContentView(mainLayout);
            mainLayout.setOnClickHostPhotoListener(this);
            mainLayout.centerPhoto.setOnClickListener(v -> startActivity(new Intent(this, PersonalInfoActivity.class)));
            mainLayout.getRadarView().setOnDeviceClickListener(this);
        }
        controller.start();
        if (mode == 1) {
            if (mainLayout != null) {
                mainLayout.getRadarView().setMode(1);
            }
            controller.scan();
        } else {
            if (mainLayout != null) {
                WaitingDrawable waiting = new WaitingDrawable(this);
                waiting.callback = new MainLayoutResetCallback(mainLayout);
                mainLayout.centerPhoto.setImageDrawable(waiting);
            }
            ScheduleHelper.getInstance().start();
            ShareServer.getInstance().start();
            TransferState.setState(16);
            String id = UserPrefs.getAccountId(this);
            PermissionHelper.get().isAllowed((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE),
                    getString(cn.torbedex.R.string.ssid_format, UserPrefs.getNickname(this), id.substring(0, 4)));
        }
    }

    /** A receiver appeared in the scans (1) or left them (2). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceEvent event) {
        if (event.type == 1) {
            devices.add(event.device);
            if (mainLayout != null) {
                mainLayout.getRadarView().addDevice(event.device);
            }
        } else {
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (Device.isSame(devices.get(i), event.device)) {
                    devices.remove(i);
                }
            }
            if (mainLayout != null) {
                mainLayout.getRadarView().removeDevice(event.device);
            }
        }
    }

    /** No receiver was found: the user asks for another scan. */
    @Override
    public void onClickHostPhoto() {
        controller.scan();
    }

    /** The user picked a receiver: its hotspot is joined. */
    @Override
    public void onClickDevice(Device device) {
        device.connecting = true;
        controller.connect((TransferDevice) device);
        if (mainLayout != null) {
            mainLayout.getRadarView().setConnectingSender(device);
        }
    }

    @Override
    public void onClickCancelConnect(Device device) {
        controller.handler.removeMessages(1);
        controller.targetSsid = null;
        controller.targetDevice = null;
    }

    /** The picked receiver's hotspot is joined: the files to send are picked next. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectedSsidEvent event) {
        if (mode == 2 && mainLayout != null && event.ssid != null) {
            // The own hotspot is up: the waiting ring ends in the hotspot-enabled animation.
            mainLayout.showingHint = true;
        }
        // Wi-Fi tells a connection more than once: the picker opens on the first.
        if (mode == 1 && controller.targetDevice != null && controller.targetDevice.connecting
                && TextUtils.equals(event.ssid, controller.targetSsid)) {
            controller.targetDevice.connecting = false;
            ScheduleHelper.getInstance().receiver = controller.targetDevice;
            Runnable pick = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(TransferMainActivity.this, PickTransferFileActivity.class).putExtra("turbo", true));
                }
            };
            if (mainLayout != null && mainLayout.getRadarView().connectingSender != null) {
                new RadarView$12(mainLayout.getRadarView(), mainLayout.getRadarView().autoProgress, pick).run();
            } else {
                pick.run();
            }
        }
    }

    /** A sender asks to connect: the user allows it, and sees its files arrive, or rejects it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (mode != 2 || event.type != 11 || isFinishing()) {
            return;
        }
        final Device device = ((ConnectEvents.Request) event.data).device;
        new AlertDialogBuilder(this)
                .setMessage(Html.fromHtml(getString(R.string.dialog_connect_confirm_content, device.name)))
                .setNegativeButton(getString(R.string.reject), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScheduleHelper.getInstance().handleConnect(device, true);
                    }
                })
                .setPositiveButton(R.string.allow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppContextHolder.getBus().post(new EventMessage(22, device));
                        startActivity(new Intent(TransferMainActivity.this, TransferSessionActivity.class));
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        AppContextHolder.getBus().unregister(this);
        controller.stop();
        if (mode == 2) {
            ShareServer.getInstance().stop();
            ScheduleHelper.getInstance().stop();
        }
        ScheduleHelper.getInstance().setEnabled(false);
        ScheduleHelper.getInstance().receiver = null;
        TransferState.setState(0);
        super.onDestroy();
    }
}
