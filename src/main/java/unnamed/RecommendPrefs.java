package unnamed;

import android.content.Context;

/**
 * Load times and the retry count of today's recommendation, in the SharedPrefs file.
 */
public final class RecommendPrefs extends SharedPrefs {
    private RecommendPrefs() {
    }

    /** 0 when the key is missing. */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }
}
