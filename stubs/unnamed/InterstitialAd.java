// Stand-in for the ad SDK's loaded interstitial: the stand-in loaders never produce one.
package unnamed;

public abstract class InterstitialAd {
    public Info adInfo;
    public AdEventListener listener;

    public abstract void show();

    public abstract boolean isLoading();

    public abstract boolean isShowing();

    public abstract boolean isExpired();

    public abstract boolean isClosed();

    /** Where the ad came from. */
    public static final class Info {
        public InterstitialAdNetwork network;
    }

    public interface AdEventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdClosed();
    }
}
