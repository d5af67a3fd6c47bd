/*
 * Aggregate for one display type: the summed checked and total sizes of its items, and the items
 * themselves, sorted once the group is complete.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DisplayResult {
    public long checkedSize = 0L;

    public long totalSize = 0L;

    public int displayType = 1000;

    public List<AppCacheEntry> results = new ArrayList();

    @Override
    public final String toString() {
        return "DisplayableResult{checkedSize=" + this.checkedSize + ", totalSize=" + this.totalSize + ", displayType=" + this.displayType + ", results=" + this.results.toString() + '}';
    }
}
