package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.List;

/** Asks the system for installed apps' storage stats. */
public final class PackageStatsFetcher {

    /** Every installed package. */
    public static List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * Requests a package's stats for the observer. Returns true when the answer comes later on
     * another thread; false when it has already been given or cannot be had. The hidden
     * getPackageSizeInfo first; where the system refuses it (Android 8 on), StorageStatsManager,
     * which needs usage access for other apps.
     */
    public static boolean requestStats(PackageManager pm, String packageName, IPackageStatsObserver.Stub observer) {
        try {
            pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pm, packageName, observer);
            return true;
        } catch (Exception refused) {
            if (Build.VERSION.SDK_INT < 26) {
                return false;
            }
        }
        try {
            StorageStatsManager manager = (StorageStatsManager) TheApplication.appContext
                    .getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName,
                    Process.myUserHandle());
            PackageStats result = new PackageStats(packageName);
            result.cacheSize = stats.getCacheBytes();
            observer.onGetStatsCompleted(result, true);
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
