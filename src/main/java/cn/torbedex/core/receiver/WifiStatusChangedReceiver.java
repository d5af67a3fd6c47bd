/*
 * Watches Wi-Fi connection changes and hotspot state changes, and does nothing while transfer is
 * disabled. On a network change while TransferState.getState() is 1, a CONNECTED state with a
 * usable DHCP server posts the normalized SSID. It also runs device-Wi-Fi handling when the SSID
 * maps to a device, and calls settings.onAppWifiConnected when the SSID is the target. Any other
 * state clears settings.appWifiConnected. On hotspot state 13 it moves TransferState to 17 or 15
 * and posts the hotspot's configured SSID.
 */
package cn.torbedex.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.AutoConnectController;
import unnamed.ConnectedSsidEvent;
import unnamed.ScheduleHelper;
import unnamed.SsidUtils;
import unnamed.TransferState;
import unnamed.WifiApUtils;
import unnamed.WifiConnectHelper;

public class WifiStatusChangedReceiver extends BroadcastReceiver {

	private static final boolean DEBUG = AppContextHolder.DEBUG;

	private AutoConnectController settings;
	
	private boolean lastConnectedAppWifi = false;
	
	private WifiManager wifiManager;

	public WifiStatusChangedReceiver(AutoConnectController settings) {
		this.settings = settings;
		wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DEBUG) {
			Log.i(WifiStatusChangedReceiver.class.getSimpleName(), "onReceive: isTransferEnabled ="
					+ ScheduleHelper.getInstance().transferEnabled);
		}
		
		// The flag is checked first, so no broadcast changes any state while transfer is disabled.
		if (!ScheduleHelper.getInstance().transferEnabled) {
			return ;
		}
		
		final String action = intent.getAction();
		if (TextUtils.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION, action)) {
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
			// A missing NetworkInfo, or any other transfer state, leaves appWifiConnected
			// untouched.
			if (networkInfo != null && TransferState.getState() == 1) {
				NetworkInfo.State state = networkInfo.getState();
				if (DEBUG) {
					Log.i(WifiStatusChangedReceiver.class.getSimpleName(),
							"Wifi state changed: " + state + ", " + wifiInfo
									+ ", mLastConnectedAppWifi=" + lastConnectedAppWifi);
				}
				if (state != null) {
					if (state == NetworkInfo.State.CONNECTED
							&& wifiInfo != null) {
						// Stays false without DhcpInfo, so such a connection falls through to
						// clearing appWifiConnected.
						boolean baseValid = false;
						DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
						if (DEBUG) {
							Log.i(WifiStatusChangedReceiver.class.getSimpleName(), "checkAPIPValid: " + dhcpInfo);
						}
						if (dhcpInfo != null) {
							int serverAddress = dhcpInfo.serverAddress;
							// 16777343 is 127.0.0.1 in the DhcpInfo byte order
							baseValid = serverAddress != 0 && serverAddress != 16777343;
						}
						if (baseValid) {
							String ssid = SsidUtils.normalizeSsid(wifiInfo.getSSID());
							AppContextHolder.getBus().post(new ConnectedSsidEvent(ssid));

							if (DEBUG) {
								Log.i(WifiStatusChangedReceiver.class.getSimpleName(), "check Connected WIFI: "
										+ ssid + ", " + settings.targetSsid);
							}
							
							// Called before the target check, so any device SSID triggers it, even
							// one that is not the target.
							if (AppUtils.findDevice(ssid) != null) {
								WifiConnectHelper.handleAppWifi();
							}
							// Both forms are accepted. For a targetSsid of abc, the SSID abc
							// matches, and so does the SSID with literal quote characters around
							// it.
							if (!TextUtils.equals(ssid, settings.targetSsid)
									&& !TextUtils.equals(ssid,
											"\"" + settings.targetSsid + "\"")) {
								return;
							}
							settings.onAppWifiConnected();
							return;
						}
					}
					// Reached for every state other than CONNECTED, and for CONNECTED with no
					// WifiInfo or no usable DHCP server address.
					settings.appWifiConnected = false;
					if (state == NetworkInfo.State.DISCONNECTED
							&& TransferState.isReconnecting()) {
						AppContextHolder.getBus().post(new ConnectedSsidEvent(null));
					}
				}
			}
		} else if (TextUtils.equals(WifiApUtils.ACTION_WIFI_AP_STATE_CHANGED, action)) {
			int aStatus = WifiApUtils.getApState(intent);
			if (DEBUG) {
				Log.i(WifiStatusChangedReceiver.class.getSimpleName(), "WIFI_AP_STATE_CHANGED_ACTION: apStatus is " + aStatus);
			}
			if (aStatus == 13) { // AP开启
				// Only code 16 leads to state 17; every other code leads to 15.
				int curMode = TransferState.getCode();
				if (curMode == 16) {
					TransferState.setState(17);
				} else {
					TransferState.setState(15);
				}
				// When no hotspot configuration can be read, the state still changes but no event
				// is posted. The configured SSID is posted without normalization.
				WifiConfiguration wifiConfig = WifiApUtils.getApConfig(wifiManager);
				if (wifiConfig != null) {
					String configSsid = wifiConfig.SSID;
					AppContextHolder.getBus().post(new ConnectedSsidEvent(configSsid));
				}
			}
		}
	}
}
