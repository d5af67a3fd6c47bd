// Stand-in for the smart-locker SDK: no locker runs, so it is never active.
package unnamed;

import android.content.Context;

public final class LockerUtils {

    public static boolean isLockerActive(Context context) {
        return false;
    }
}
