// Stand-in for the tracking SDK's preference writer: puts the value into the given editor.
package unnamed;

import android.content.SharedPreferences;

public final class Prefs {
    public static void putInt(String key, int value, SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }
}
