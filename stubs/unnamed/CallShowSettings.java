// Stand-in for the call-show SDK's settings: the caller screen is the call reminder, so its switch is the call reminder's.
package unnamed;

import android.content.Context;

public final class CallShowSettings {

    public static void setEnabled(Context context, boolean enabled) {
        CallReminder.setSwitchSaved(context, enabled);
    }
}
