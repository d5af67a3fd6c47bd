package unnamed;

/**
 * Per-network event listener for a shown interstitial.
 */
public final class InterstitialAdManager$2 implements InterstitialAd.AdEventListener {
    final InterstitialAdNetwork network;
    final InterstitialAdManager manager;

    public InterstitialAdManager$2(InterstitialAdManager manager, InterstitialAdNetwork interstitialAdNetwork) {

        this.manager = manager;
        this.network = interstitialAdNetwork;
    }

    @Override
    public final void onAdImpressed() {
        // Every branch returns without action, whatever the network.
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

    /**
     * Closing does nothing here; isAdReady relies on the ad's own isClosed().
     */
    @Override
    public final void onAdClosed() {
    }
}
