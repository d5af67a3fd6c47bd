// Stand-in for the ad SDK's shared ad cache: keeps handed-over interstitials by placement id.
package unnamed;

import java.util.HashMap;

public final class AdCache {
    private static final AdCache instance = new AdCache();
    private final HashMap<String, InterstitialLoader> ads = new HashMap<>();

    public static AdCache getInstance() {
        return instance;
    }

    public synchronized void put(String placementId, InterstitialLoader ad) {
        ads.put(placementId, ad);
    }
}
