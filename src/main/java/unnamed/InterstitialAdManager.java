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
     * Ready only when an ad is loaded and it is not expired, showing or closed.
     */
    public final boolean isAdReady() {
        return this.loadedAd != null && (!this.loadedAd.isExpired() && !this.loadedAd.isShowing()&& !loadedAd.isClosed());
    }
}
