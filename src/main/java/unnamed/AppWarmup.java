package unnamed;

import android.content.Context;

/**
 * Reads, off the main thread, the files that the screen-on check would otherwise read on it:
 * the recommend-ad offers and the recommendation limits.
 */
public final class AppWarmup {
    private AppWarmup() {
    }

    public static void init(Context context) {
        PropRecommendAdConfig.getInstance(context);
        RecommendConfig.getInstance(context);
        RecommendLoader.getInstance(context);
    }
}
