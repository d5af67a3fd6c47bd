package unnamed;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.swirl.fm.R;

/**
 * First setup of the app's own parts in onCreate: the notification channel that the app's
 * notifications are posted to.
 */
public final class StartupInit {
    public static final String CHANNEL_ID = "file_manager";

    private StartupInit() {
    }

    public static void init(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        app.getString(R.string.app_name_fm), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
