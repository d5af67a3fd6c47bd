// Stand-in for the locker SDK's config: turns the smart lock screen on or off, the switch its settings screen keeps (LockerConfig).
package unnamed;

import android.content.Context;

public final class SdkConfig {

    public static void setSmartLockerEnabled(Context context, boolean enabled) {
        LockerConfig.getInstance(context).setLockerEnabled(context, enabled);
    }
}
