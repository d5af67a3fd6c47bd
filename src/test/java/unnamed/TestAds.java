/*
 * Ad objects for tests that need one. The native ad answers every state query with false, has no
 * network and ignores listeners, binders and destroy. The interstitial does nothing but count its
 * show calls.
 */
package unnamed;


/** Ads a test hands to the ad stand-ins, which otherwise find none. */
final class TestAds {

    /**
     * Each call returns a new anonymous object with an empty NativeAdInfo, so nothing set on one
     * ad reaches another.
     */
    static NativeAd nativeAd() {
        return new NativeAd() {
            @Override public AdNetwork getNetwork() { return AdNetwork.UNKNOWN; }
            @Override public NativeAdInfo getAdInfo() { return new NativeAdInfo(); }
            @Override public void setEventListener(AdEventListener listener) { }
            @Override public void destroy() { }
            @Override public boolean isExpired() { return false; }
            @Override public boolean isLoading() { return false; }
            @Override public boolean isDestroyed() { return false; }
            @Override public boolean isFailed() { return false; }
            @Override public boolean isImpressed() { return false; }
            @Override public void prepareView(NativeViewBinder binder) { }
        };
    }

    /** An interstitial that counts its shows; it stays showing once shown. */
    static final class Interstitial extends InterstitialAd {
        /**
         * Raised by each show call and never lowered, so isShowing stays true after the first
         * show.
         */
        int shows;

        /**
         * Fills adInfo and its network here, so code that reads the ad's info gets a network value
         * without calling anything first.
         */
        Interstitial() {
            adInfo = new Info();
            adInfo.network = InterstitialAdNetwork.ADMOB_INTERSTITIAL;
        }

        @Override public void show() { shows++; }
        @Override public boolean isLoading() { return false; }
        @Override public boolean isShowing() { return shows > 0; }
        @Override public boolean isExpired() { return false; }
        @Override public boolean isClosed() { return false; }
    }

}
