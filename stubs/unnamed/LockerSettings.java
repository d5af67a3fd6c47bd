// Stand-in for the locker SDK: whether the charging lock screen is on, the switch its settings screen keeps (LockerConfig).
package unnamed;

import android.content.Context;

public final class LockerSettings {

    public static boolean isEnabled(Context context) {
        return LockerConfig.isLockerEnabled(context);
    }
}
