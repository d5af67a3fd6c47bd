// Stand-in for the call-show SDK's settings: there is no caller screen to turn on.
package unnamed;

import android.content.Context;

public final class CallShowSettings {
    public static void setEnabled(Context context, boolean enabled) {
    }
}
