// Stand-in for the exit-clean SDK's preferences: its switches, in a file of its own.
package unnamed;

import android.content.Context;

public final class ExitCleanPrefs {

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("exit_clean", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences("exit_clean", Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
