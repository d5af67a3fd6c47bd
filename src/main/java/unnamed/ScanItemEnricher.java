package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Adds what an APK file's own package says to a found APK item. An APK of an installed app gets a
 * rule: one inside that app's own Android/data folder belongs to the app and is not listed, and
 * one newer than the installed version is protected. Other APKs get no rule.
 */
public final class ScanItemEnricher {

    public static void enrich(Context context, CacheItem item) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(item.path, 0);
        if (archive == null) {
            return;
        }
        item.packageName = archive.packageName;
        try {
            PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
            item.hasRule = true;
            item.rule = "/Android/data/" + archive.packageName + "/";
            item.protect = archive.versionCode > installed.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: no rule
        }
    }
}
