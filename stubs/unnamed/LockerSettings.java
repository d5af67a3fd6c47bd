// Stand-in for the locker SDK: there is no lock screen, so it is off.
package unnamed;

import android.content.Context;

public final class LockerSettings {
    public static boolean isEnabled(Context context) {
        return false;
    }
}
