package unnamed;

import android.os.Build;

/**
 * From Android 8 on a started service is stopped soon after the app leaves the foreground,
 * unless it runs in the foreground with a notification: there the notify variant of the file
 * monitor is preferred.
 */
public final class FileMonitorPolicy {
    private FileMonitorPolicy() {
    }

    public static boolean isNotifyPreferred() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
