package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;

import cn.torbedex.core.receiver.WifiScanResultReceiver;
import cn.torbedex.core.receiver.WifiStatusChangedReceiver;

/**
 * Finds receivers and joins the one the user picks. While turbo transfer runs it registers the scan
 * and Wi-Fi state receivers; message 1 joins targetSsid, and comes again every 10 s until the
 * hotspot is joined.
 */
public class AutoConnectController implements CallbackHandler.HandlerCallback {
    public final CallbackHandler handler = new CallbackHandler(this);
    public String targetSsid;
    public TransferDevice targetDevice;
    public boolean appWifiConnected;
    private final Context context;
    private final WifiManager wifiManager;
    private WifiScanResultReceiver scanReceiver;
    private WifiStatusChangedReceiver statusReceiver;
    private int networkId = -1;
    private int attempts;

    public AutoConnectController(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Registers the receivers; TransferState's mode is to be set first. */
    public void start() {
        scanReceiver = new WifiScanResultReceiver(this);
        statusReceiver = new WifiStatusChangedReceiver(this);
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiApUtils.ACTION_WIFI_AP_STATE_CHANGED);
        context.registerReceiver(statusReceiver, filter);
    }

    /** Looks for receivers: each one found is announced anew. */
    public void scan() {
        scanReceiver.clearScanState();
        scanReceiver.needScan = true;
        wifiManager.startScan();
    }

    public void stop() {
        if (scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            context.unregisterReceiver(statusReceiver);
            scanReceiver = null;
        }
        handler.release();
        targetSsid = null;
        targetDevice = null;
        // The process leaves the receiver's network that WifiConnectHelper bound it to.
        if (Build.VERSION.SDK_INT >= 23) {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(null);
        }
    }

    /** Joins the receiver's hotspot, an open network. */
    public void connect(TransferDevice device) {
        targetDevice = device;
        targetSsid = device.ssid;
        appWifiConnected = false;
        attempts = 0;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + device.ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        networkId = wifiManager.addNetwork(config);
        TransferState.setState(1);
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public void onAppWifiConnected() {
        appWifiConnected = true;
        handler.removeMessages(1);
        TransferState.setReconnecting(false);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && targetSsid != null && !appWifiConnected) {
            TransferState.setReconnecting(attempts++ > 0);
            wifiManager.enableNetwork(networkId, true);
            handler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    }
}
