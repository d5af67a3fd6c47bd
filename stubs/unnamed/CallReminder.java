// Stand-in for the call-reminder SDK: there is no call reminder, so it is off and no switch is saved.
package unnamed;

import android.content.Context;

public final class CallReminder {
    public static CallReminderReporter reporter;

    public static void setup(Context context, boolean force) {
    }

    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean isSwitchSaved(Context context) {
        return false;
    }

    public static void setSwitchSaved(Context context, boolean saved) {
    }
}
