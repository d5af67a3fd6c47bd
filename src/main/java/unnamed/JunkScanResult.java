/*
 * One type's scan output, with its size, age limit and creation time.
 */
package unnamed;

import java.util.List;

public final class JunkScanResult {
    public long timestamp = 0L;

    public List<CacheItem> items = null;

    public CacheItem item = null;

    public int type = -1;

    public long maxAge = CacheConfig.getInstance().getCacheTimeout();

    public long totalSize = 0L;

    public JunkScanResult(int type) {
        this.type = type;
        // Type 106 turns stale as soon as any time passes.
        if (this.type == 106) {
            this.maxAge = 0L;
        }
    }
}
