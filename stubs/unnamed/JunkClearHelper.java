// Stand-in for the app junk-clear SDK: there is no junk clear, so it is off.
package unnamed;

import android.content.Context;

public final class JunkClearHelper {
    public static boolean isJunkClearEnabled(Context context) {
        return false;
    }
}
