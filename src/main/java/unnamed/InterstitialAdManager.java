package unnamed;

import android.content.Context;

/**
 * Process-wide holder of the most recently loaded interstitial, plus the application context.
 */
public class InterstitialAdManager {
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
     * Requests the analysis interstitial into loadedAd ($1 keeps it), unless the placement is off,
     * a ready ad is held or a request is running.
     */
    public final void loadAd() {
        if (!AiaConfig.getInstance(appContext).isAiaEnabled() || isAdReady() || (adLoader != null && adLoader.isLoading())) {
            return;
        }
        adLoader = new InterstitialLoader(appContext, new AdRequestOptions.Builder().build(), tag);
        adLoader.load(new InterstitialAdManager$1(this));
    }

    /**
     * Ready only when an ad is loaded and it is not expired, showing or closed.
     */
    public final boolean isAdReady() {
        return this.loadedAd != null && (!this.loadedAd.isExpired() && !this.loadedAd.isShowing()&& !loadedAd.isClosed());
    }
}
