package unnamed;

import android.content.Context;

/** Switches kept per feature module, each module in a preferences file of its own name. */
public final class ModulePrefs {

    private ModulePrefs() {
    }

    public static void putBoolean(String module, Context context, String key, boolean value) {
        context.getSharedPreferences(module, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String module, Context context, String key, boolean def) {
        return context.getSharedPreferences(module, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
