// Stand-in for the app-exit SDK: there is no app-exit screen, so it is off.
package unnamed;

import android.content.Context;

public final class AppExitManager {
    public static void init(Context context) {
    }

    public static void setReporter(EventReporter reporter) {
    }

    public static boolean isEnabled(int state) {
        return false;
    }
}
