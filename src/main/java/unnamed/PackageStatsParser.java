package unnamed;

import android.content.pm.PackageStats;

/** Reads the cache part out of a package's stats. */
public final class PackageStatsParser {

    public static final class StatsResult {
        public String packageName;
        /** Internal plus external cache, in bytes. */
        public long size;
    }

    /** Null when there are no stats. */
    public static StatsResult parse(PackageStats stats) {
        if (stats == null) {
            return null;
        }
        StatsResult result = new StatsResult();
        result.packageName = stats.packageName;
        result.size = stats.cacheSize + stats.externalCacheSize;
        return result;
    }
}
