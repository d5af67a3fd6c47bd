// Stand-in for the notification-ad SDK: there are no notification ads, so it is off.
package unnamed;

import android.content.Context;

public final class NotifyAdConfig {
    private static final NotifyAdConfig INSTANCE = new NotifyAdConfig();

    public static NotifyAdConfig getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
