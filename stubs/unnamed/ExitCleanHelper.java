// Stand-in for the exit-clean SDK: there is no exit clean, so it is off.
package unnamed;

import android.content.Context;

public final class ExitCleanHelper {
    public static ExitCleanCallback callback;

    public static boolean isExitCleanEnabled(Context context) {
        return false;
    }
}
