// Stand-in for the ad SDK's interstitial loader: every load answers "no ad".
package unnamed;

import android.content.Context;

public final class InterstitialLoader {
    /** Set once an ad is loaded; the stand-in never loads one. */
    public boolean ready;

    public InterstitialLoader(Context context, AdRequestOptions options, String placementId) {
    }

    public void load(AdLoadListener listener) {
        listener.onAdFailed("no ad");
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
