package com.swirl.fm;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.belvoto.transfer.TheApplication;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The app as a device runs it: its shared storage is mounted (16 GB, 6 GB free), the built-in
 * volume of its storage manager, before TheApplication starts, as on a phone.
 */
public class DeviceApp extends TheApplication {
    @Override
    public void onCreate() {
        // A new process: the storage roots a previous run cached in this JVM are not this device's,
        // nor is the last tap it made.
        try {
            java.lang.reflect.Field cached = unnamed.ExternalStorage.class.getDeclaredField("storagePaths");
            cached.setAccessible(true);
            cached.set(null, null);
            java.lang.reflect.Field lastTap = unnamed.ClickGuard.class.getDeclaredField("lastAllowed");
            lastTap.setAccessible(true);
            lastTap.set(null, 0L);
            // nor are the junk scan's singletons, or the results it keeps, timed by a clock that
            // starts again with each test
            java.lang.reflect.Field[] singles = {unnamed.ScanController.class.getDeclaredField("instance"),
                    unnamed.CacheScanner.class.getDeclaredField("sInstance"), unnamed.AdScanAnimator.class.getDeclaredField("instance")};
            for (java.lang.reflect.Field single : singles) {
                single.setAccessible(true);
                single.set(null, null);
            }
            for (Thread scan : Thread.getAllStackTraces().keySet()) {
                if (scan.getName().equals("scan-sd") || scan.getName().equals("scan-adv")) {
                    scan.join(5000);
                }
            }
            // and what they posted has been handled
            java.util.concurrent.CountDownLatch handled = new java.util.concurrent.CountDownLatch(1);
            new android.os.Handler(unnamed.LooperHolder.getLooper()).post(handled::countDown);
            handled.await(5, java.util.concurrent.TimeUnit.SECONDS);
            java.lang.reflect.Field kept = unnamed.CacheScanner.class.getDeclaredField("cachedResults");
            kept.setAccessible(true);
            ((android.util.SparseArray<?>) kept.get(null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 * 1024 * 1024, 1536 * 1024, 1536 * 1024);
        Environment.getExternalStorageDirectory().mkdirs();
        // The system's storage manager lists it as the phone's built-in volume.
        Shadows.shadowOf(getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated",
                Environment.getExternalStorageDirectory(), "Internal shared storage", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        super.onCreate();
    }
}
