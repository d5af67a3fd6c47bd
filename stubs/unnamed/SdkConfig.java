// Stand-in for the locker SDK's config: there is no lock screen to turn on.
package unnamed;

import android.content.Context;

public final class SdkConfig {
    public static void setSmartLockerEnabled(Context context, boolean enabled) {
    }
}
