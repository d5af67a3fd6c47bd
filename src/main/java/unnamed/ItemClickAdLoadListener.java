/*
 * Load callback that stores each delivered interstitial in ItemClickInterstitialManager and
 * notifies that manager's weakly held listener when the ad carries info.
 */
package unnamed;

public final class ItemClickAdLoadListener implements InterstitialLoader.AdLoadListener {
    final ItemClickInterstitialManager manager;

    public ItemClickAdLoadListener(ItemClickInterstitialManager manager) {
        this.manager = manager;
    }
    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // Stored even when null or without info, so a bad delivery replaces any earlier ad.
        manager.loadedAd = interstitialAd;
        if (null != interstitialAd && null != interstitialAd.adInfo) {
            if (null != manager.listener && null != manager.listener.get()) {
                manager.listener.get().onReady();
            }
        }
    }

    @Override
    public final void onAdFailed(String s) {
        if (null != manager.listener && null != manager.listener.get()) {
            // Clearing the reference means onReady is not sent for later loads until setListener
            // is called again.
            manager.listener.clear();
        }
    }
}
