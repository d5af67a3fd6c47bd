// Stand-in for the locker SDK's clean-up when the locker is turned off: the stand-in shows no lock screen, so nothing is left to clear.
package unnamed;

import android.content.Context;

public final class LockerCleaner {

    public static void clean(Context context) {
    }
}
