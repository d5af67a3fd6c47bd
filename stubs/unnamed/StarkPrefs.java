// Stand-in for the Stark ad SDK: its preferences, file "starkconfig_prefs".
package unnamed;

import android.content.Context;

public final class StarkPrefs {
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("starkconfig_prefs", 0).getLong(key, 0L);
    }
}
