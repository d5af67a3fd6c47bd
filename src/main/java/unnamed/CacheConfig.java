package unnamed;

import android.content.Context;

import com.swirl.fm.R;

import java.util.Arrays;
import java.util.List;

/**
 * The junk-scan configuration: which types run, how they are grouped for display, how long a
 * result stays valid, which paths are never junk, and the table of display categories.
 */
public final class CacheConfig {

    /** Supplied by the application at start. */
    public interface Options {
        /** Whether results are grouped and reported at all. */
        boolean isEnabled();

        /** How long, in ms, a type's result is reused before it is scanned again. */
        long getDelay();
    }

    private static CacheConfig instance;

    private final Options options;

    /** Display types, which are also the categories' priorities (display order). */
    private static final int[] PRIORITIES = {1001, 1002, 1003, 1004, 1005};

    private CacheConfig(Options options) {
        this.options = options;
    }

    public static synchronized void init(Context context, Options options) {
        instance = new CacheConfig(options);
    }

    /** Before init, grouping is on and results are not reused. */
    public static synchronized CacheConfig getInstance() {
        if (instance == null) {
            instance = new CacheConfig(null);
        }
        return instance;
    }

    public boolean isGroupingEnabled() {
        return options == null || options.isEnabled();
    }

    public long getCacheTimeout() {
        return options == null ? 0L : options.getDelay();
    }

    public int[] getScanTypes() {
        return DefaultScanTypes.TYPES;
    }

    /** 109 app cache, 107 ad folders, 104 leftovers, 101 APKs; logs, temp and empty folders share one. */
    public int getDisplayType(int scanType) {
        switch (scanType) {
            case 109:
                return 1001;
            case 107:
                return 1002;
            case 104:
                return 1003;
            case 101:
                return 1004;
            default:
                return 1005;
        }
    }

    /** The scanned types shown under one display type. */
    public int[] getGroupedTypes(int displayType) {
        int[] types = getScanTypes();
        int[] grouped = new int[types.length];
        int n = 0;
        for (int type : types) {
            if (getDisplayType(type) == displayType) {
                grouped[n++] = type;
            }
        }
        return Arrays.copyOf(grouped, n);
    }

    /**
     * Paths, relative to the storage root, that are never junk, as "type:prefix" (type 0 for
     * any): game data in Android/obb, and the empty folders apps and the camera keep.
     */
    public List<String> getExclusions() {
        return Arrays.asList("0:Android/obb/", "0:.android_secure/", "105:Android/", "105:DCIM/");
    }

    public int[] getTitleIds() {
        return DefaultScanTypes.titles;
    }

    public int[] getIconIds() {
        return new int[]{R.drawable.ic_junk_app_cache, R.drawable.ic_junk_ad_folders,
                R.drawable.ic_junk_residual, R.drawable.ic_junk_obsolete_apk, R.drawable.ic_junk_files};
    }

    public boolean[] getEnabledFlags() {
        return new boolean[]{true, true, true, true, true};
    }

    public int[] getPriorities() {
        return PRIORITIES;
    }
}
