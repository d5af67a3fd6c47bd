package unnamed;

import android.content.Context;

/**
 * Reads what AdShowRecorder records: getInt is today's show count, getLong the last show time.
 */
public final class RecommendAdPrefs extends PrefsUtil {
    private RecommendAdPrefs() {
    }

    public static int getInt(Context context, String countKey) {
        return getCount(context, countKey);
    }
}
