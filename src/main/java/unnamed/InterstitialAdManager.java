/*
 * Keeps at most one loaded interstitial for a shared manager. loadAd checks AiaConfig's switch,
 * the held ad and the running loader, then starts an InterstitialLoader. Its callback,
 * LoadedAdKeeper, stores the result in loadedAd and may send a local "action_ad_finished"
 * broadcast. isAdReady is the gate both for loading and for callers deciding whether the held ad
 * can be shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class InterstitialAdManager {
    /**
     * Fixed identifier handed to every InterstitialLoader this manager creates.
     */
    private final String tag = "SLFM-Analyze-Inter-0015";
    public InterstitialAd loadedAd;
    public Context appContext;
    public InterstitialLoader adLoader;

    private static InterstitialAdManager instance = null;

    private InterstitialAdManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Requests the analysis interstitial into loadedAd (LoadedAdKeeper keeps it), unless the
     * placement is off, a ready ad is held or a request is running.
     */
    public final void loadAd() {
        if (!AiaConfig.getInstance(appContext).isAiaEnabled() || isAdReady() || (adLoader != null && adLoader.isLoading())) {
            return;
        }
        // Each request replaces the previous loader. The new loader's isLoading state is what
        // blocks overlapping requests on later calls.
        adLoader = new InterstitialLoader(appContext, new AdRequestOptions.Builder().build(), tag);
        adLoader.load(new LoadedAdKeeper(this));
    }

    /**
     * An ad that is expired, on screen or already closed counts as not ready. After it closes, the
     * next loadAd fetches a replacement.
     */
    public final boolean isAdReady() {
        return this.loadedAd != null && (!this.loadedAd.isExpired() && !this.loadedAd.isShowing()&& !loadedAd.isClosed());
    }

    public static final class LoadedAdKeeper implements InterstitialLoader.AdLoadListener {
        final InterstitialAdManager manager;

        public LoadedAdKeeper(InterstitialAdManager manager) {
            this.manager = manager;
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
         * A failed load leaves loadedAd as it was.
         */
        @Override
        public final void onAdFailed(String errorMsg) {
        }
    }

    /**
     * Holds the manager and the network of the shown ad. None of its callbacks change the
     * manager's state.
     */
    public static final class ShownAdListener implements InterstitialAd.AdEventListener {
        final InterstitialAdNetwork network;
        final InterstitialAdManager manager;

        public ShownAdListener(InterstitialAdManager manager, InterstitialAdNetwork interstitialAdNetwork) {

            this.manager = manager;
            this.network = interstitialAdNetwork;
        }

        @Override
        public final void onAdImpressed() {
            switch (this.network) {
                case FACEBOOK_INTERSTITIAL:
                    return;
                default:
                    return;
                case ADMOB_INTERSTITIAL:
                    return;
            }
        }

        @Override
        public final void onAdClicked() {
            switch (this.network) {
                case FACEBOOK_INTERSTITIAL:
                    return;
                default:
                    return;
                case ADMOB_INTERSTITIAL:
                    return;
            }
        }

        @Override
        public final void onAdClosed() {
        }
    }
}
