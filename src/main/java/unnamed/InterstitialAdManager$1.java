package unnamed;

import android.content.Intent;

/**
 * Load listener that stores every result in the manager.
 */
public final class InterstitialAdManager$1 implements InterstitialLoader.AdLoadListener {
    final InterstitialAdManager manager;

    public InterstitialAdManager$1(InterstitialAdManager this$0) {
        this.manager = this$0;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        this.manager.loadedAd = interstitialAd;
        // A null ad still replaces the previous one. The local broadcast goes out only when the ad
        // carries adInfo.
        if (this.manager.loadedAd != null && this.manager.loadedAd.adInfo != null) {
            LocalBroadcast.getInstance(this.manager.appContext).sendBroadcast(new Intent("action_ad_finished"));
        }
    }

    /**
     * A failed load leaves the previously loaded ad in place.
     */
    @Override
    public final void onAdFailed(String errorMsg) {
    }
}
