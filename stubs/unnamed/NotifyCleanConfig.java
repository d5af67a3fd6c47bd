// Stand-in for the notification-clean SDK: there is no notification clean, so it is off.
package unnamed;

import android.content.Context;

public final class NotifyCleanConfig {
    private static final NotifyCleanConfig INSTANCE = new NotifyCleanConfig();

    public static NotifyCleanConfig getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
