/*
 * Finds the device's storage root directories and caches them for the rest of the app.
 * getExternalStoragePaths tries three sources in order: mounted volumes read through hidden
 * StorageManager methods, then the EXTERNAL_STORAGE and SECONDARY_STORAGE environment variables,
 * then Environment's primary external directory. While scanning, it records the built-in path in
 * phonePath and the removable path in sdcardPath. The first result is kept in storagePaths and
 * returned on every later call. getStorageVolumes caches the looked-up reflection methods and also
 * replaces mVolumes with the latest mounted-volume list.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExternalStorage {
    private static final boolean DEBUG = AppContextHolder.DEBUG;
    private static final String TAG = "ExternalStorage";

    private static final String ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    private static final String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";

    /**
     * Written as a side effect of getExternalStoragePaths, so both stay empty until that method
     * has run at least once.
     */
    public static String phonePath = "";
    public static String sdcardPath = "";

    /**
     * Null until the first successful scan; once set, the scan is never repeated.
     */
    private static ArrayList<String> storagePaths;
    private static Method mGetVolumePaths = null;
    private static Method mGetVolumeState = null;
    /**
     * Set to true after the first lookup attempt even if it failed, so a failed lookup is not
     * retried and the StorageManager path stays unused.
     */
    private static boolean mLoadedVolumeMethods = false;
    /**
     * Holds the mounted volumes from the most recent getStorageVolumes call; it is cleared and
     * refilled, never replaced.
     */
    private static List<StorageInfo> mVolumes = new ArrayList<>();

    public static ArrayList<String> getExternalStoragePaths() {
        // Returns the cached list instance itself, so changes a caller makes to it show up for
        // every later caller.
        if (storagePaths != null)
            return storagePaths;

        if (DEBUG)
            Log.d(TAG, "getExternalStoragePath() called with: " + Thread.currentThread().getName());

        if (storagePaths != null && !storagePaths.isEmpty())
            return new ArrayList<>(storagePaths);

        ArrayList<String> result = new ArrayList<>();
        // A null or empty list, for example when reflection failed or no volume is mounted, sends
        // control to the environment-variable fallback below.
        List<StorageInfo> volumes = getStorageVolumes(AppContextHolder.getContext());
        if (volumes != null && !volumes.isEmpty()) {
            for (StorageInfo info : volumes) {
                // type 0: built-in storage, type 1: removable storage
                if (info.type == 0) {
                    String phoneCardPath = info.path;
                    if (!TextUtils.isEmpty(phoneCardPath)) {
                        // If several built-in volumes are mounted, each is added to the result but
                        // phonePath keeps only the last one seen.
                        phonePath = phoneCardPath;
                        result.add(phoneCardPath);
                    }
                } else if (info.type == 1) {
                    String sdcardPath = info.path;
                    if (!TextUtils.isEmpty(sdcardPath)) {
                        ExternalStorage.sdcardPath = info.path;
                        result.add(sdcardPath);
                    }
                }
            }

            if (DEBUG) {
                Log.i(TAG, "getExternalStoragePath: use StorageManager");
                Log.i(TAG, "getExternalStoragePath: " + "phone_path=" + phonePath);
                Log.i(TAG, "getExternalStoragePath: " + "sdcard_path=" + sdcardPath);
            }
        } else {
            // EXTERNAL_STORAGE counts only if it names an existing directory; it becomes the phone
            // path.
            String externalStorage = System.getenv(ENV_EXTERNAL_STORAGE);
            if (isValidDirectory(externalStorage)) {
                result.add(externalStorage);
                phonePath = externalStorage;
            }

            String secondaryPaths = System.getenv(ENV_SECONDARY_STORAGE);
            if (!TextUtils.isEmpty(secondaryPaths)) {
                String[] paths = secondaryPaths.split(":");
                if (paths.length > 0) {
                    // SECONDARY_STORAGE may list several colon-separated paths; only the first one
                    // is considered.
                    String secondaryPath = paths[0];
                    if (isValidDirectory(secondaryPath)) {
                        long bytes = getTotalBytes(secondaryPath);
                        // The secondary path must report a nonzero size and differ from the
                        // primary path, so the same volume is not listed twice.
                        if (bytes > 0 && !TextUtils.equals(externalStorage, secondaryPath)) {
                            result.add(secondaryPath);
                            sdcardPath = secondaryPath;
                        }
                    }
                }
            }

            if (result.size() > 0) {
                if (DEBUG) {
                    Log.i(TAG, "getExternalStoragePath: use System.getenv");
                    Log.i(TAG, "getExternalStoragePath: phone_path=" + phonePath);
                    Log.i(TAG, "getExternalStoragePath: sdcard_path=" + sdcardPath);
                }
            } else {
                // Labeled block: the break below skips adding a path when the primary external
                // storage is not mounted, which leaves the result empty.
                count:
                {
                    if (!TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()))
                        break count;
                    // This last fallback stores the primary external directory as sdcardPath, not
                    // phonePath.
                    sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    result.add(sdcardPath);

                    if (DEBUG) {
                        Log.i(TAG, "getExternalStoragePath: use Environment");
                        Log.i(TAG, "getExternalStoragePath: " + "phone_path=" + phonePath);
                        Log.i(TAG, "getExternalStoragePath: " + "sdcard_path=" + sdcardPath);
                    }
                }
            }
        }

        if (storagePaths == null) {
            // Caches a copy, so the list returned to this first caller is separate from the cached
            // one.
            storagePaths = new ArrayList<>(result);
        } else {
            storagePaths.clear();
            storagePaths.addAll(result);
        }

        if (DEBUG)
            Log.i(TAG, "getExternalStoragePath: " + result);

        return result;
    }

    private static long getTotalBytes(String dir) {
        long result = 0;
        try {
            StatFs statFs = new StatFs(dir);
            // Casting to long before multiplying avoids int overflow: 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, which is past the int limit. Failures give 0,
            // which the caller treats as unusable.
            result = (long) statFs.getBlockCount() * statFs.getBlockSize();
        } catch (Exception e) {
            if (DEBUG)
                Log.e(TAG, "", e);
        }
        return result;
    }

    private static boolean isValidDirectory(String dir) {
        // A null path, such as an unset environment variable, counts as invalid.
        if (dir == null) return false;
        File file = new File(dir);
        return file.exists() && file.isDirectory();
    }

    private static List<StorageInfo> getStorageVolumes(Context context) {
        if (context == null) return null;

        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) return null;

        // hidden StorageManager methods are looked up once via reflection
        synchronized (ExternalStorage.class) {
            if (!mLoadedVolumeMethods) {
                try {
                    // getVolumeList is looked up first; if it or any later lookup throws, the
                    // remaining Method fields stay null and this method returns null below.
                    Method mVolumeList = storageManager.getClass().getMethod("getVolumeList");
                    mVolumeList.setAccessible(true);
                    mGetVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
                    mGetVolumePaths.setAccessible(true);
                    mGetVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                    mGetVolumeState.setAccessible(true);
                } catch (Exception e) {
                    if (DEBUG)
                        Log.e(TAG, "", e);
                }
                mLoadedVolumeMethods = true;
            }
        }

        if (mGetVolumePaths == null) return null;

        String[] volumePaths = null;
        try {
            // Invoke failures are only logged; volumePaths stays null and the method returns null.
            volumePaths = (String[]) mGetVolumePaths.invoke(storageManager);
        } catch (Exception e) {
            if (DEBUG)
                Log.e(TAG, "", e);
        }

        if (volumePaths == null) {
            if (DEBUG)
                Log.v(TAG, "VolumePaths is empty");
            return null;
        }

        for (int i = 0; i < volumePaths.length; ++i) {
            if (DEBUG)
                Log.v(TAG, "path = " + volumePaths[i]);
        }

        if (mGetVolumeState == null) return null;

        String externalStoragePath = null;
        // The primary external directory is resolved only when mounted; the pre-Lollipop removable
        // check below compares against it.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            File external = Environment.getExternalStorageDirectory();
            if (external != null) {
                externalStoragePath = external.getAbsolutePath();
            }
        }

        List<StorageInfo> list = new ArrayList<>();
        for (int i = 0; i < volumePaths.length; ++i) {
            String path = volumePaths[i];
            if (!TextUtils.isEmpty(path)) {
                try {
                    String state = (String) mGetVolumeState.invoke(storageManager, path);
                    if (DEBUG)
                        Log.v(TAG, "state for " + path + " is " + state);
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        boolean removable;
                        // From Lollipop on, the platform reports removability per path. Before
                        // that, any mounted volume other than the primary external directory is
                        // treated as removable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            removable = Environment.isExternalStorageRemovable(new File(path));
                        } else {
                            removable = !TextUtils.equals(path, externalStoragePath);
                        }

                        StatFs fs = new StatFs(path);
                        // Sizes are computed in long for the same overflow reason as in
                        // getTotalBytes; total and available bytes go into StorageInfo.
                        long total = (long) fs.getBlockSize() * fs.getBlockCount();
                        long available = (long) fs.getAvailableBlocks() * fs.getBlockSize();

                        // Type 1 marks removable and type 0 built-in, matching the checks in
                        // getExternalStoragePaths.
                        list.add(new StorageInfo(path, removable ? 1 : 0, total, available));
                    }
                } catch (Exception e) {
                    if (DEBUG)
                        Log.e(TAG, "", e);
                }
            }
        }

        mVolumes.clear();
        mVolumes.addAll(list);

        return list;
    }
}
