package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/**
 * One row of the junk results: a found item with its sizes, and the clean that frees it. Also
 * known as DisplayItem, the name the scanner creates it under. Rows order by size, largest first.
 */
public class AppCacheEntry implements Comparator<AppCacheEntry> {
    public CacheItem item;
    public CategoryInfo category;
    /** Bytes the item holds. */
    public long size;
    /** Bytes the clean screen offers to free. */
    public long cacheSize;
    public long totalSize;
    public long checkedSize;
    public boolean checked;
    /** Row kind on the clean screen: 1 has cache, 3 has none. */
    public int displayType;

    @Override
    public int compare(AppCacheEntry lhs, AppCacheEntry rhs) {
        return lhs.size > rhs.size ? -1 : (lhs.size == rhs.size ? 0 : 1);
    }

    /** Deletes what the item found, and its children's. */
    public void clean(Context context) throws Exception {
        clean(context, item);
    }

    private static void clean(Context context, CacheItem item) {
        if (item == null) {
            return;
        }
        if (item.children != null) {
            for (CacheItem child : item.children) {
                clean(context, child);
            }
        }
        if (item.itemType == 1) {
            // another app's cache: only its external part can be reached
            for (ScanRuleSet.ScanRoot spec : ScanRuleSet.getFolderSpecs(context)) {
                deleteContents(new File(spec.rootPath + "Android/data/" + item.packageName + "/cache"));
            }
            if (context.getPackageName().equals(item.packageName)) {
                deleteContents(context.getCacheDir());
            }
        } else if (item.path != null) {
            FileDeleter.delete(new File(item.path));
        } else if (item.dirPath != null) {
            FileDeleter.delete(new File(item.dirPath));
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileDeleter.delete(child);
            }
        }
    }
}
