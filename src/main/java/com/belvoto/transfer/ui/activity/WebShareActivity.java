/*
 * Shows the name and web address under which the phone serves files over its own hotspot, and
 * brings up the share server behind them. onCreate resolves the incoming intent and calls
 * setupHotspot. Its background task checks hotspot permission, queues any shared streams with the
 * schedule helper and starts the server, then hands off to refreshUrl, which re-reads the local
 * address and keeps rescheduling itself through the handler. A broadcast receiver, registered
 * between onResume and onPause, reruns setupHotspot when Wi-Fi or connectivity drops while the
 * share is up. Connect requests arrive as bus events and are confirmed in a dialog that times out
 * after 15 seconds; allowing one opens the transfer session and keeps the server running past
 * onDestroy.
 */
package com.belvoto.transfer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlertDialogBuilder;
import unnamed.AnimatorHelper;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.CallbackHandler;
import unnamed.ConnectEvents;
import unnamed.DialogHelper;
import unnamed.Device;
import unnamed.EventMessage;
import unnamed.CheckableFile;
import unnamed.GuideHelper;
import unnamed.HotspotDialog;
import unnamed.PermissionHelper;
import unnamed.ScheduleHelper;
import unnamed.ShareServer;
import unnamed.UiUtils;
import unnamed.WifiApUtils;

public class WebShareActivity extends BaseActivity implements CallbackHandler.HandlerCallback {

    private TextView nameView;
    private TextView urlView;
    private TextView urlEditView;
    private TextView nameHitView;

    private String url;
    private int port;
    /**
     * Set in setupHotspot when the hotspot is on and its SSID equals the derived display name; it
     * then skips the permission check and, if the server already runs, the server start.
     */
    private boolean alreadyOnAp;

    /**
     * Id of the device whose connect dialog is showing; further requests from that id are ignored
     * until the dialog's dismiss listener clears it.
     */
    String lastRequestId;
    /**
     * Last address computed by refreshUrl, compared so that an unchanged address leaves the views
     * alone.
     */
    private String lastUrl;
    private boolean isSend;
    private boolean isSendMultiple;
    private boolean fromShareIntent;
    /**
     * Set only when the user allows a connecting device; cleanUp then leaves the scheduler and the
     * server running.
     */
    private boolean sessionOpened;

    private ShareServer shareServer;
    ScheduleHelper scheduleHelper;
    private WifiManager wifiManager;

    HotspotDialog hotspotDialog;
    AlertDialogBuilder connectDialog;
    /**
     * Delivers delayed messages to handleMessage: what 2 reruns refreshUrl and what 16 cancels the
     * connect dialog.
     */
    CallbackHandler handler = new CallbackHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_share);

        ImageView secondIcon = findViewById(R.id.rl_second_setup_hit_icon);
        secondIcon.setImageDrawable(UiUtils.tintDrawable(this,
                R.drawable.icon_more, Color.parseColor("#b2000000")));

        nameView = findViewById(R.id.rl_wifi_name);
        nameHitView = findViewById(R.id.rl_wifi_name_hit);
        urlView = findViewById(R.id.rl_wifi_like);
        urlEditView = findViewById(R.id.rl_wifi_like_edit);

        findViewById(R.id.ivBack).setOnClickListener(this);

        scheduleHelper = ScheduleHelper.getInstance();
        scheduleHelper.setEnabled(true);

        shareServer = ShareServer.getInstance();

        // ACTION_SEND, ACTION_SEND_MULTIPLE or the "extra_shareLocalFiles" flag marks an outgoing
        // share. The server state set below is reset to 0 in cleanUp only under the same
        // condition. The chooser passes the intent it was opened with under "args".
        if (getIntent().hasExtra("args")) {
            setIntent(getIntent().getParcelableExtra("args"));
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        isSend = TextUtils.equals(action, Intent.ACTION_SEND);
        isSendMultiple = TextUtils.equals(action, Intent.ACTION_SEND_MULTIPLE);
        fromShareIntent = isSend || isSendMultiple || intent.getBooleanExtra("extra_shareLocalFiles",
                false);
        if (fromShareIntent) {
            TextView title = findViewById(R.id.tvTitleBarText);
            title.setText(R.string.main_tab_Transfer);
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        AppContextHolder.getInstance().register(this);

        scheduleHelper.start();
        // First setup runs without restart, so pending requests are cleared only if the permission
        // check passes.
        setupHotspot(false);

        if (fromShareIntent) {
            shareServer.setState(1);
        }
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sorts broadcasts three ways: a connectivity loss or Wi-Fi reaching the disabled state
     * triggers refresh, and any other action is read as a hotspot state change.
     */
    static final class WifiStateReceiver extends BroadcastReceiver {

        WebShareActivity activity;
        /**
         * Time of the latest hotspot broadcast with state 13, used to ignore a state 11 that
         * follows within two seconds.
         */
        private long lastHotspotTime;

        public WifiStateReceiver(WebShareActivity activity) {
            this.activity = activity;
        }

        /**
         * Reruns setup only after an earlier setup succeeded, because hotspotEnabled is set in
         * onPostExecute and cleared at the start of each setupHotspot; repeated broadcasts
         * therefore do not stack setups while one is in progress.
         */
        private void refresh() {
            if (activity.hotspotEnabled) {
                activity.setupHotspot(false);
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                        false);

                if (noConnectivity) {
                    refresh();
                }

            } else if (TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, action)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int state = wifiManager.getWifiState();

                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    refresh();
                }

            } else {
                // Any action that is neither of the two above comes from the filter built by
                // WifiApUtils.createFilter and is handled as a hotspot state broadcast.
                int state = WifiApUtils.getApState(intent);
                if (state == 13) {
                    lastHotspotTime = System.currentTimeMillis();
                }

                if (activity.awaitingHotspot && state == 11) {

                    // Example: a state 13 at t=0 and a state 11 at t=1500 ms differ by 1500, not
                    // over 2000, so nothing happens; the same 11 at t=2500 ms reruns setup. If no
                    // 13 was seen, lastHotspotTime is 0 and the difference is always large.
                    if (System.currentTimeMillis() - lastHotspotTime > 2 * 1000) {
                        activity.setupHotspot(false);
                    }
                }
            }
        }
    }

    private WifiStateReceiver receiver;
    private IntentFilter filter;
    /**
     * True once setupHotspot's task has started the server with a valid port; gates the receiver's
     * refresh.
     */
    private boolean hotspotEnabled;
    /**
     * Set by each setupHotspot call; lets a hotspot state 11 broadcast rerun setup.
     */
    private boolean awaitingHotspot;
    /**
     * Set when the user confirms the hotspot dialog; the next onResume consumes it to check
     * whether the hotspot came on.
     */
    boolean pendingStart;

    @Override
    protected void onResume() {
        super.onResume();

        // The filter is built once and reused. When WifiApUtils.createFilter returns null, only
        // the Wi-Fi state and connectivity actions are listened for.
        if (filter == null) {
            filter = WifiApUtils.createFilter();

            if (filter == null) {
                filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);

            } else {
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            }
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        if (receiver == null) {
            receiver = new WifiStateReceiver(this);
        }
        // Registered on every resume and unregistered in onPause, so broadcasts are handled only
        // while the activity is in the foreground.
        registerReceiver(receiver, filter);

        // Consumed once: if the hotspot is now on, setup reruns with restart, which clears pending
        // requests; otherwise a failure toast is shown.
        if (pendingStart) {
            pendingStart = false;
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context
                    .WIFI_SERVICE);
            boolean enabled = WifiApUtils.isApEnabled(manager);

            if (enabled) {
                setupHotspot(true);
            } else {
                UiUtils.showToast(this, R.string.open_wifi_ap_failed_hit);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued requests each time the activity stops.
        ScheduleHelper.getInstance().pendingRequests.clear();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Derives the display name, shows a provisional address, then in a background task checks
     * permission, queues shared files and starts the server. restart is true only from onResume
     * after the hotspot dialog, and makes the task clear pending requests.
     */
    private void setupHotspot(final boolean restart) {
        this.hotspotEnabled = false;
        this.awaitingHotspot = true;
        WifiConfiguration config = WifiApUtils.getApConfig(wifiManager);

        String name = null;

        // Strip the "Share-" prefix and the trailing "-..." suffix from the hotspot SSID
        if (config != null) {
            if (!TextUtils.isEmpty(config.SSID)) {
                String ssid = config.SSID;
                // Example: SSID "Share-Box-77" gives "Box-77" after the prefix, then "Box" after
                // cutting at the last dash; an SSID without the prefix is used whole, only
                // trimmed.
                int index = ssid.indexOf("Share-");
                if (index >= 0) {
                    int offset = "Share-".length();
                    ssid = ssid.substring(index + offset);
                    index = ssid.lastIndexOf("-");

                    if (index >= 0) {
                        ssid = ssid.substring(0, index);
                    }
                }
                name = ssid.trim();
            }
        }

        // Falls back to the device name when the SSID is missing or reduces to empty: "X-Box-7"
        // becomes "Box", "Phone-Box" becomes "Box", and a name without a dash stays as it is.
        if (name == null || name.isEmpty()) {
            name = WifiApUtils.getDeviceName(context);
            int index = name.indexOf('-');

            if (index >= 0) {
                name = name.substring(index + 1);
                index = name.lastIndexOf('-');

                if (index >= 0) {
                    name = name.substring(0, index);
                }
            }
        }
        nameView.setText(name);
        nameHitView.setText(name);

        // alreadyOnAp can only turn true here, when the stripping and trimming above left the SSID
        // unchanged; nothing in this class sets it back to false.
        if (WifiApUtils.isApEnabled(wifiManager)) {
            WifiConfiguration current = WifiApUtils.getApConfig(wifiManager);
            if (current != null && name.equals(current.SSID)) {
                alreadyOnAp = true;
            }
        }

        // Provisional address: the live server's address and port if it already runs, otherwise a
        // fixed default address and port. refreshUrl replaces it once the server is up.
        if (shareServer != null && shareServer.running) {
            url = getString(cn.torbedex.R.string.web_share_url, WifiApUtils.getLocalIp(context), shareServer.port);
        } else {
            url = getString(cn.torbedex.R.string.web_share_url, "192.168.43.1", 1234);
        }

        urlView.setText(String.format("http://%s", url));
        urlEditView.setText(urlView.getText());

        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected final Boolean doInBackground(final String[] objects) {
                // Permission is checked only when not already on the hotspot. A denial shows the
                // hotspot dialog on the UI thread and returns false, so onPostExecute does nothing
                // and the server is not started.
                if (!alreadyOnAp) {
                    boolean allow = PermissionHelper.get().isAllowed(wifiManager, objects[0]);

                    if (!allow) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The dialog is built once and reused on later denials, keeping
                                // the name it was first built with.
                                if (hotspotDialog == null) {
                                    hotspotDialog = new HotspotDialog(WebShareActivity.this, objects[0]);
                                    hotspotDialog.listener = new HotspotDialog.Listener() {
                                        @Override
                                        public void onConfirm() {
                                            pendingStart = true;
                                            WifiApUtils.enable(WebShareActivity.this);
                                            hotspotDialog.dismiss();

                                            Task.delay(300).onSuccess(new Continuation() {
                                                @Override
                                                public Object then(Task task) throws Exception {
                                                    GuideHelper.show(WebShareActivity.this, R.string
                                                            .open_wifi_ap_guide_hit);
                                                    return null;
                                                }
                                            }, Task.UI_THREAD_EXECUTOR);

                                        }

                                        @Override
                                        public void onCancel() {
                                            hotspotDialog.dismiss();
                                        }
                                    };
                                }

                                if (!destroyed) {
                                    DialogHelper.show(hotspotDialog);
                                }
                            }
                        });
                        return false;
                    } else {
                        ScheduleHelper.getInstance().clearPending();
                    }
                }

                if (restart) {
                    ScheduleHelper.getInstance().clearPending();
                }
                ShareServer shareServer = ShareServer.getInstance();
                // port is read first so that a running server keeps its port when the start below
                // is skipped.
                port = shareServer.port;

                // ACTION_SEND carries a single stream and ACTION_SEND_MULTIPLE a list; both become
                // file items, queued only when at least one results. The extra_shareLocalFiles
                // case queues nothing here.
                if (isSend || isSendMultiple) {
                    Intent intent = getIntent();

                    ArrayList<Uri> list;
                    if (isSend) {
                        Uri file = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        list = new ArrayList<>();
                        list.add(file);
                    } else {
                        list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    }

                    ArrayList<CheckableFile> files = AppUtils.toFileItems(context, list, intent.getType());

                    if (files != null && files.size() > 0) {
                        scheduleHelper.addFiles(files);
                    }
                }

                // The server is started unless the hotspot matched and the server is already
                // running; a port of -1 makes onPostExecute show the failure toast and finish.
                if (!(alreadyOnAp && shareServer.running)) {
                    port = shareServer.start();
                }

                return true;
            }

            @Override
            protected final void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (result != null && result) {
                    if (port == -1) {
                        UiUtils.showToast(context, R.string.invite_friend_enable_server_fail_toast);
                        finish();
                    } else {
                        // The share is up, so a later network loss re-runs the setup.
                        hotspotEnabled = true;
                        // The first refresh waits two seconds before reading the local address.
                        refreshUrl(true);
                    }
                }
            }
        }.execute(name);
    }

    /**
     * Builds the address from the current local IP and port on a background thread. An unchanged
     * address cancels the task, so onPostExecute and the view updates are skipped. cancel(true)
     * does not end doInBackground, so message 2 is still queued, and it reruns this without delay
     * one second later, polling while the activity is not finishing.
     */
    private void refreshUrl(final boolean delay) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected final String doInBackground(final Void[] objects) {

                if (delay) {
                    SystemClock.sleep(2 * 1000);
                }
                String newUrl = getString(cn.torbedex.R.string.web_share_url,
                        WifiApUtils.getLocalIp(context), port);

                if (TextUtils.equals(lastUrl, newUrl)) {
                    cancel(true);
                } else {
                    lastUrl = newUrl;
                }
                handler.sendEmptyMessageDelayed(2, 1000 * 1);
                return newUrl;
            }

            @Override
            protected final void onPostExecute(String s) {
                url = s;
                urlView.setText(String.format("http://%s", url));
                urlEditView.setText(urlView.getText());
                urlView.setVisibility(View.VISIBLE);
            }

        }.execute();
    }

    /**
     * Runs from onDestroy. The schedule helper and the server keep running when the user allowed a
     * device, for the session that opens.
     */
    private void cleanUp() {
        AppContextHolder.getInstance().unregister(this);
        if (fromShareIntent) {
            shareServer.setState(0);
        }
        if (connectDialog != null) {
            DialogHelper.dismiss(connectDialog);
        }
        handler.clearAll();

        if (!sessionOpened) {
            if (scheduleHelper.isRunning()) {
                scheduleHelper.stop();
            }
            shareServer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventMessage event) {
        switch (event.type) {
            case 1: {
                Device device = (Device) event.data;

                UiUtils.showToast(context, getString(R.string.invite_friend_others_connect_toast,
                        device.name));
            }
            break;
            case 11: {
                final Device device = ((ConnectEvents.Request) event.data).device;

                // Requests are shown only while this activity is resumed and not destroyed; other
                // requests get no answer from here.
                if (resumed && !isFinishing() && device != null && !destroyed) {

                    // A repeat from the device whose dialog is open is ignored. A request from
                    // another device while a dialog shows is answered with handleConnect(device,
                    // true) without asking, the same call the reject button and cancel listener
                    // make.
                    if (!TextUtils.equals(device.id, lastRequestId)) {
                        if (connectDialog != null && connectDialog.isShowing()) {
                            scheduleHelper.handleConnect(device, true);

                        } else {
                            connectDialog = new AlertDialogBuilder(this).setMessage(Html.fromHtml
                                    (getString(R.string.dialog_connect_confirm_content, device.name)))
                                    .setNegativeButton(getString(R.string.reject), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            scheduleHelper.handleConnect(device, true);
                                        }
                                    })
                                    .setPositiveButton(R.string.allow, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Allowing posts event 22 with the device, marks the
                                            // session opened so cleanUp keeps the server, and
                                            // replaces this screen with the transfer session.
                                            AppContextHolder.getInstance().post(new EventMessage
                                                    (22, device));
                                            sessionOpened = true;
                                            Intent intent = new Intent(WebShareActivity.this, TransferSessionActivity
                                                    .class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });

                            connectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    scheduleHelper.handleConnect(device, true);
                                }
                            });

                            // On dismiss, the pending timeout is removed and lastRequestId
                            // cleared, so the same device may ask again.
                            connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AnimatorHelper.release(connectDialog);
                                    handler.removeMessages(16);
                                    lastRequestId = null;
                                }
                            });

                            DialogHelper.show(connectDialog);
                            lastRequestId = device.id;
                            // After 15 seconds message 16 cancels the dialog if it still shows,
                            // which the cancel listener answers like a rejection.
                            handler.sendEmptyMessageDelayed(16, 15000L);
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!isFinishing()) {
            switch (msg.what) {
                case 2:
                    refreshUrl(false);
                    break;
                case 1:
                    refreshUrl(false);
                    break;
                case 16:
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
