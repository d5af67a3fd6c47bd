// Stand-in for the boost-animation SDK: there is no boost animation, so it never shows.
package unnamed;

import android.content.Context;

public final class BoostAnimHelper {
    public static boolean canShow(Context context) {
        return false;
    }

    public static void prepare(Context context) {
    }
}
