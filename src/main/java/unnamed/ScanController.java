/*
 * Singleton that drives CacheScanner and keeps the results of the current scan. The first
 * startScan creates the result list and registers one CacheListener, which later scans reuse. That
 * listener adds each found item and passes progress and completion to the ScanCompleteListener, or
 * broadcasts completion itself when none is set. stopScan sets stopped, which silences those
 * callbacks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.List;

public final class ScanController {
	Context context;

	private static ScanController instance;

	/**
	 * Set by the completion callback, even after a stop, and cleared by stopScan and resetScan;
	 * AdScanAnimator reads it when the ad finishes.
	 */
	public boolean scanFinished;
	/** True from startScan until the scan completes or is stopped. */
	boolean scanning;
	/** 扫描是否被手动停止 */
	boolean stopped;
	public List<DisplayResult> scannedItems;
	private CacheScanner scanTaskManager;

	ScanCompleteListener listener;

	public static ScanController getInstance(Context context) {
		if (instance == null) {
			instance = new ScanController(context);
		}
		return instance;
	}

	private ScanController(Context context) {
		this.context = context;
	}

	/**
	 * 开始扫描
	 */
	public final void startScan() {
		stopped = false;
		scanning = true;
		// The analysis result page shows its interstitial if one has loaded by then.
		InterstitialAdManager.getInstance(TheApplication.appContext).loadAd();
		if (scanTaskManager == null) {
			// Copy-on-write, so readers such as the progress dialog iterate a snapshot while items
			// are being added.
			scannedItems = new java.util.concurrent.CopyOnWriteArrayList<DisplayResult>();
			scanTaskManager = CacheScanner.getInstance(TheApplication.appContext);
			CacheListener cacheListener = new CacheListener() {
				@Override
				public void onScanCompleted() {
					scanFinished = true;
					scanning = false;
					if (!stopped) {
						if (listener != null) {
							listener.onScanFinished();
						} else {
							Intent intent = new Intent("action_scan_completed");
							LocalBroadcast.getInstance(context).sendBroadcast(intent);
						}
					}
				}

				@Override
				public void onItemFound(DisplayResult displayResult) {
					scannedItems.add(displayResult);
					if (listener != null && !stopped) {
						// Example: 3 results with 6 priority groups give 0.5; more results than
						// groups are capped at 1.
						listener.onScanProgress(Math.min(1F, scannedItems.size() / (float) CacheConfig.getInstance().getPriorities().length));
					}
				}
			};
			synchronized (scanTaskManager.listeners) {
				scanTaskManager.listeners.add(cacheListener);
			}
		}
		// Cleared before onScanStarted, so the listener starts from an empty list.
		scannedItems.clear();
		if (listener != null) {
			listener.onScanStarted();
		}
		List<String> appList = PackageStatsFetcher.getPackageNames(TheApplication.appContext);
		List<ScanRuleSet.ScanRoot> folderSpecList = ScanRuleSet.getFolderSpecs(TheApplication.appContext);
		scanTaskManager.startScan(appList, folderSpecList);
	}

	/**
	 * 结束扫描
	 */
	public final void stopScan() {
		scanFinished = false;
		scanning = false;
		stopped = true;
	}

	public final boolean isScanning() {
		return scanning;
	}

	public final void resetScan() {
		// Clears the finished flag, notifies receivers of the reset broadcast, and resets the
		// animator's flags, receiver and pending messages.
		scanFinished = false;
		LocalBroadcast.getInstance(context).sendBroadcast(new Intent("action_scan_completed_reset"));
		AdScanAnimator.getInstance(context).reset();
	}

}
