package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Sends the user to the system usage-access screen and sees whether access came back granted.
 */
public final class UsageAccessManager {

    /** Asks for usage access by opening the system screen. */
    public static void requestAccess(Context context) {
        openSettings(context);
    }

    /** True when the screen opened. */
    public static boolean openSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** After a return from the screen (pending), true when access is now granted. */
    public static boolean refreshPending(Context context, boolean pending) {
        return pending && UsageAccessPermission.isGranted(context);
    }
}
