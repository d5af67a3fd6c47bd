// Stand-in for the ad SDK's shared ad cache: no ad is ever loaded, so nothing is kept.
package unnamed;


public final class AdCache {
    private static final AdCache instance = new AdCache();

    public static AdCache getInstance() {
        return instance;
    }

    public void put(String placementId, InterstitialLoader ad) {
    }
}
