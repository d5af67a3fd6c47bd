package unnamed;

import android.content.Context;

/**
 * The times of past disk scans, kept in the "d_c" preferences that the home screen also reads.
 */
public final class ScanHistory {

    /** Milliseconds of the last scan stored under the key, or 0. */
    public static long getLastTime(Context context, String key) {
        return context.getSharedPreferences("d_c", Context.MODE_PRIVATE).getLong(key, 0);
    }
}
