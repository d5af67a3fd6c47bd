package unnamed;

import android.content.Context;

/**
 * SharedPrefs under the name the weather code uses, with its two reads.
 */
public final class WeatherPrefs extends SharedPrefs {
    private WeatherPrefs() {
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    /** null when the key is missing. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
