package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes load results into the cache and clears its loading flag.
 */
public final class NativeAdCacheListener implements AdListListener {
    final NativeAdCache cache;

    public NativeAdCacheListener(NativeAdCache cache) {
        this.cache = cache;
    }
    @Override
    public final void onAdsLoaded(List<NativeAd> list) {
        // Setting the timestamp starts the one-hour expiry window of the cache.
        cache.loadTime = System.currentTimeMillis();
        cache.loading = false;
        cache.ads.clear();
        cache.ads.addAll(list);
        if (null != cache.callback) {
            // The callback receives a copy, so changes to that list do not alter cache.ads.
            cache.callback.onLoaded(new ArrayList<NativeAd>(cache.ads));
        }
    }
    @Override
    public final void onAdsFailed(AdErrorCode errorCode) {
        // A failure clears the flag and tells the waiting callback. Previously cached ads and
        // loadTime are kept.
        cache.loading = false;
        if (null != cache.callback) {
            cache.callback.onError(new AdError());
        }
    }
}
