package unnamed;

import android.content.Context;

/**
 * A list's thumbnail cache, by folder name. Glide's one disk cache now keeps every list's
 * thumbnails (see GlideImageLoader), so the name and size given here are not used.
 */
public final class CacheCleaner {

    /** Names the folder, e.g. "history" for cache/history. */
    public static final class DiskCacheBuilder {

        public DiskCacheBuilder(Context context, String name) {
        }

        public DiskCacheBuilder(Context context, String name, float maxFraction) {
        }
    }

    public static CacheCleaner create(DiskCacheBuilder builder) {
        return new CacheCleaner();
    }
}
