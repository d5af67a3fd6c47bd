// Stand-in for the locker SDK: there is no lock screen to switch on or off.
package unnamed;

import android.content.Context;

public final class LockerSwitch {
    public static void setEnabled(Context context, boolean enabled) {
    }
}
