/*
 * Singleton that keeps the current native ad, its loader and an outer listener for one slot;
 * NativeSlotListener writes the ad here and forwards results to that listener.
 */
package unnamed;

import android.content.Context;

public final class NativeAdSlot {
    public Context context;
    public NativeAdLoader loader;
    public NativeAd ad;
    public NativeAdListener listener;

    private static NativeAdSlot instance;

    private NativeAdSlot(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NativeAdSlot getInstance(Context ctx) {
        if (instance == null) {
            instance = new NativeAdSlot(ctx);
        }
        return instance;
    }

    public final boolean hasValidAd() {
        // Reads the static instance rather than this; the two are the same object when the slot is
        // created through getInstance.
        return instance.ad != null && instance.ad.getAdInfo() != null && !instance.ad.isLoading() && !instance.ad.isExpired() && !instance.ad.isDestroyed() && !instance.ad.isFailed();
    }
}
