package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Which image data the disk cache keeps; stands for Glide's DiskCacheStrategy.
 */
public class CacheStrategy {
    /** Only the original data, before any resizing or transformation. */
    public static final CacheStrategy SOURCE = new CacheStrategy(DiskCacheStrategy.SOURCE);

    final DiskCacheStrategy strategy;

    CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
