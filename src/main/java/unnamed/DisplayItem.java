package unnamed;

import android.content.Context;

/**
 * AppCacheEntry under the name the scanner uses: makes a result row from a found item.
 */
public final class DisplayItem extends AppCacheEntry {

    /** A group item without its own size counts its children's; null for no item. */
    public static DisplayItem create(Context context, CacheItem item) {
        if (item == null) {
            return null;
        }
        DisplayItem entry = new DisplayItem();
        entry.item = item;
        entry.size = item.size;
        if (entry.size == 0L && item.children != null) {
            for (CacheItem child : item.children) {
                entry.size += child.size;
            }
        }
        entry.totalSize = entry.size;
        entry.checked = item.checked;
        entry.checkedSize = item.checked ? entry.size : 0L;
        return entry;
    }
}
