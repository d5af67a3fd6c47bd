// The system's hidden package-size callback, which the public SDK lacks; CacheScanner's package-size call implements it.
package android.content.pm;

import android.content.pm.PackageStats;

oneway interface IPackageStatsObserver {
    void onGetStatsCompleted(in PackageStats pStats, boolean succeeded);
}
