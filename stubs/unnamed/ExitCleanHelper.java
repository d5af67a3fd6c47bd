// Stand-in for the exit-clean SDK: cleans nothing on exit; its switch is off until the host turns it on.
package unnamed;

import android.content.Context;

public final class ExitCleanHelper {
    public static ExitCleanCallback callback;

    public static boolean isExitCleanEnabled(Context context) {
        return ExitCleanPrefs.getBoolean(context, "sp_key_exit_clean_enable", false);
    }
}
