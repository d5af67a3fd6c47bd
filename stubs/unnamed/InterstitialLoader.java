// Stand-in for the ad SDK's interstitial loader: every load answers "no ad", unless a test hands it
// an ad in offered.
package unnamed;

import android.content.Context;

public final class InterstitialLoader {
    /** The ad the next loads find; only a test sets it. */
    public static InterstitialAd offered;
    /** Set once an ad is loaded. */
    public boolean ready;

    public InterstitialLoader(Context context, AdRequestOptions options, String placementId) {
    }

    public void load(AdLoadListener listener) {
        if (offered != null) {
            ready = true;
            listener.onAdLoaded(offered);
        } else {
            listener.onAdFailed("no ad");
        }
    }

    public boolean isLoaded() {
        return ready;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isShowing() {
        return false;
    }

    public void destroy() {
    }

    public interface AdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdFailed(String error);
    }
}
