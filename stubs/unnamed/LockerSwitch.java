// Stand-in for the locker SDK: turns the charging lock screen on or off, the switch its settings screen keeps (LockerConfig).
package unnamed;

import android.content.Context;

public final class LockerSwitch {

    public static void setEnabled(Context context, boolean enabled) {
        LockerConfig.getInstance(context).setLockerEnabled(context, enabled);
    }
}
