/*
 * For each scan root, lists the entries under Android/data/ and Android/obb/ and keeps a directory
 * only when its name contains a dot and no package of that name is installed. Each kept folder
 * becomes a CacheItem of type 104 with its size measured on disk. The listener is told once per
 * entry looked at, kept or skipped, so it can show progress.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds what uninstalled apps left behind: their folders in Android/data and Android/obb.
 */
public final class LeftoverScanner {
    /**
     * Each ends in a separator and is appended to rootPath as a plain string, so rootPath is
     * expected to end in one too, e.g. "/sdcard/" gives "/sdcard/Android/data/".
     */
    private static final String[] APP_DIRS = {"Android/data/", "Android/obb/"};

    /** Null when specs is null. */
    public static List<CacheItem> scan(Context context, List<ScanRuleSet.ScanRoot> specs, ScanListener listener) {
        if (specs == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<CacheItem> items = new ArrayList<CacheItem>();
        for (ScanRuleSet.ScanRoot spec : specs) {
            for (String appDir : APP_DIRS) {
                File[] dirs = new File(spec.rootPath + appDir).listFiles();
                // listFiles gives null when the folder is missing or unreadable; that root and
                // folder are then passed over.
                if (dirs == null) {
                    continue;
                }
                for (File dir : dirs) {
                    if (listener != null) {
                        listener.onProgress();
                    }
                    String pkg = dir.getName();
                    // Plain files are skipped, and so is a name with no dot, such as "cache",
                    // which is not taken for a package name.
                    if (!dir.isDirectory() || pkg.indexOf('.') < 0 || isInstalled(pm, pkg)) {
                        continue;
                    }
                    CacheItem item = new CacheItem();
                    item.itemType = 4;
                    item.type = 104;
                    item.packageName = pkg;
                    item.rootPath = spec.rootPath;
                    item.path = dir.getAbsolutePath();
                    item.size = FileSizeUtil.getSize(item.path);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package of that name is installed.
     */
    private static boolean isInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
