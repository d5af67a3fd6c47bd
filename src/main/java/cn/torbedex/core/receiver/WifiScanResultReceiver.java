/*
 * Turns Wi-Fi scan broadcasts into device appear and disappear events. When scanning is wanted and
 * the transfer is not busy, a background task reads the latest scan results. It records each new
 * SSID that AppUtils.findDevice resolves to a device and posts a DeviceEvent with code 1. Each
 * previously recorded SSID that is absent from the scan is then dropped and posted with code 2.
 * ssidList and ssidDevices remember what has been announced, so a device is posted once per
 * appearance. The receiver also clears target state it shares with AutoConnectController.
 */
package cn.torbedex.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.AutoConnectController;
import unnamed.CallbackHandler;
import unnamed.DeviceEvent;
import unnamed.LocalDataManager;
import unnamed.SsidUtils;
import unnamed.TransferDevice;
import unnamed.TransferState;

public class WifiScanResultReceiver extends BroadcastReceiver {
	private static final boolean DEBUG = AppContextHolder.DEBUG;

	/**
	 * Set from outside; while false, every scan broadcast is ignored.
	 */
	public boolean needScan;

	private WifiManager wifiManager;

	/**
	 * ssidList and ssidDevices persist across scans and are changed on the background task started
	 * in onReceive, under this receiver's lock.
	 */
	ArrayList<String> ssidList = new ArrayList<String>();
	/**
	 * Rebuilt from scratch on each scan that returns results, so it holds only the newest SSIDs.
	 */
	private HashSet<String> availableSsids = new HashSet<String>();
	/**
	 * Keeps the device found for each recorded SSID so the removal event carries the same device
	 * object.
	 */
	private HashMap<String, TransferDevice> ssidDevices = new HashMap<String, TransferDevice>();

	AutoConnectController settings;
	CallbackHandler handler;

	private boolean checkConnectedWifi;

	public WifiScanResultReceiver(AutoConnectController settings) {
		this.settings = settings;
		wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		this.handler = settings.handler;
		// Computed once at construction; here it only appears in the debug log.
		checkConnectedWifi = TransferState.getMode() == 2;
	}

	/**
	 * Synchronized on the receiver, so it waits for any running scan task and never clears
	 * mid-update.
	 */
	public final synchronized void clearScanState() {
		ssidList.clear();
		availableSsids.clear();
		ssidDevices.clear();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DEBUG) {
			Log.i(WifiScanResultReceiver.class.getSimpleName(),
					"ScanResult: mNeedScan=" + needScan);
		}
		// The check runs on the broadcast thread, before any background work is scheduled.
		if (TransferState.isBusy() || !needScan) {
			return;
		}
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// One scan is handled at a time, and clearScanState waits for it, so the shared
				// list, set and map are never changed by two threads at once.
				synchronized (WifiScanResultReceiver.this) {
					// Becomes true only when this scan found a new device SSID; it is only logged.
					boolean findTShareWifi = false;
					List<ScanResult> results = wifiManager.getScanResults();
					// When the platform gives no results, every list keeps its previous contents
					// and nothing is posted.
					if (results != null) {
						availableSsids.clear();
						for (ScanResult scanResult : results) {
							String ssid = scanResult.SSID;
							availableSsids.add(ssid);

							// SSIDs already recorded are not looked up again, so they produce no
							// duplicate event.
							if (!ssidList.contains(ssid)) {
								// SSIDs that match no device are not recorded, so they are looked
								// up again on every scan.
								TransferDevice device = AppUtils.findDevice(ssid);
								if (device != null) {
									findTShareWifi = true;
									ssidList.add(ssid);

									ssidDevices.put(ssid, device);
									if (DEBUG) {
										Log.i(WifiScanResultReceiver.class.getSimpleName(), "find ssid: " + device
												+ ", mAutoConnectDevice=" + settings.targetDevice);
									}
									AppContextHolder.getBus().post(new DeviceEvent(device, 1));
								}
							}
						} // for each ssid

						if (DEBUG) {
							Log.i(WifiScanResultReceiver.class.getSimpleName(),
									"onReceive scan result=" + String.valueOf(availableSsids)
											+ " \n datamanager cache=" + LocalDataManager.getInstance().getCache());
						}

						// 检查当前已存在的mSSIDList中哪些ssid不在最新的SSIDSet中
						@SuppressWarnings("unchecked")
						ArrayList<String> ssidList = (ArrayList<String>) WifiScanResultReceiver.this.ssidList.clone();
						// Loops over a copy because the body removes entries from ssidList, which
						// would break iteration over the list itself.
						for (String ssid : ssidList) {
							if (!availableSsids.contains(ssid)) {
								// An empty SSID skips the target checks but is still dropped from
								// the map and announced as gone.
								if (!TextUtils.isEmpty(ssid)) {
									WifiScanResultReceiver.this.ssidList.remove(ssid);
									// Cancels pending handler messages with what == 1 when the
									// SSID that disappeared is the raw target SSID.
									if (TextUtils.equals(settings.targetSsid, ssid)) {
										handler.removeMessages(1);
									}
									// Unlike the check above, this compares the normalized SSID
									// with the device's ssid.
									if (settings.targetDevice != null
											&& TextUtils.equals(SsidUtils.normalizeSsid(ssid),
													settings.targetDevice.ssid)) {
										settings.targetDevice = null;
									}
								}
								TransferDevice device = ssidDevices.remove(ssid);
								if (DEBUG) {
									Log.i(WifiScanResultReceiver.class.getSimpleName(), "remove device by invalid ssid: "
											+ device + ", ssid=" + ssid + ", mAutoConnectDevice="
											+ settings.targetDevice);
								}
								AppContextHolder.getBus().post(new DeviceEvent(device, 2));
								WifiScanResultReceiver.this.ssidList.remove(ssid);
							}
						}
					}

					if (DEBUG) {
						Log.i(WifiScanResultReceiver.class.getSimpleName(),
								"ScanResult: mNeedScan=" + needScan + ", find available wifi: "
										+ availableSsids.size() + ", mCheckIfConnectedWifi=" + checkConnectedWifi
										+ ", findTShareWifi=" + findTShareWifi);
					}

					return null;
				}
			}
		});
	}

}
