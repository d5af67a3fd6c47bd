// Stand-in for the exit-clean SDK: its switch is not kept, as there is no exit clean.
package unnamed;

import android.content.Context;

public final class ExitCleanPrefs {
    public static void putBoolean(Context context, String key, boolean value) {
    }
}
