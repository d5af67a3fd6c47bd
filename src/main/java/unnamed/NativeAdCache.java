/*
 * Singleton that holds the last list of native ads with their load time, a loading flag and a
 * callback; NativeAdCacheListener fills these when a load finishes.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdCache {

    public LoadCallback callback;
    public List<NativeAd> ads = new ArrayList<>();
    long loadTime = 0;
    public AdRequestParams loaderParams;
    public boolean loading = false;

    public static NativeAdCache instance;

    public Context context;

    private NativeAdCache(Context context) {
        this.context = context;
    }

    public static NativeAdCache getInstance(Context ctx) {
        if (instance == null) {
            instance = new NativeAdCache(ctx);
        }
        return instance;
    }

    public final boolean isExpired() {
        // A loadTime of 0 means nothing has been loaded yet and never counts as expired; a list
        // loaded 59 minutes ago is fresh, one loaded 60 minutes ago is expired.
        return 0 != loadTime && (System.currentTimeMillis() - loadTime) >= 3_600_000; //1小时过期
    }

    public final void clear() {
        // Resetting loadTime together with the list makes isExpired report false until the next
        // load.
        loadTime = 0;
        ads.clear();
    }

    public interface LoadCallback {
        void onLoaded(List<NativeAd> list);

        void onError(AdError error);
    }
}
