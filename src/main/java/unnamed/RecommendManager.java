package unnamed;

import android.content.Context;

/**
 * Switch and host hooks of "today's recommendation".
 */
public final class RecommendManager {
    /** Called when the recommendation notification is tapped. */
    public static NotificationClickListener notificationClickListener;
    public static RecommendCallback callback;

    private RecommendManager() {
    }

    /** On unless the cloud switch rc.enable is 0. */
    public static boolean isEnabled(Context context) {
        return CloudConfig.getInstance(context).getInt("rc.enable", 1) == 1;
    }

    public interface NotificationClickListener {
        void onNotificationClick();
    }
}
