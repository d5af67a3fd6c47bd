// Stand-in for the call-reminder SDK: shows no reminder; it keeps the user's switch, off until one is saved.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class CallReminder {
    private static final String KEY_ENABLED = "call_reminder_enable";
    public static CallReminderReporter reporter;

    public static void setup(Context context, boolean force) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("call_reminder", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /** Whether the user's switch was saved. */
    public static boolean isSwitchSaved(Context context) {
        return prefs(context).contains(KEY_ENABLED);
    }

    /** Saves the user's switch: on or off. */
    public static void setSwitchSaved(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
