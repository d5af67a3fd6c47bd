package unnamed;

import com.swirl.fm.R;

/**
 * The scan types run when CacheConfig gives none, and the titles of the scan checklist.
 */
public final class DefaultScanTypes {
    /** App caches, ad folders, uninstalled apps' leftovers, APK files, logs/temp, empty folders. */
    public static final int[] TYPES = {109, 107, 104, 101, 103, 105};

    /** One title per display group, in display order. */
    public static final int[] titles = {R.string.junk_app_cache, R.string.junk_ad_folders,
            R.string.junk_residual, R.string.junk_obsolete_apk, R.string.junk_files};
}
