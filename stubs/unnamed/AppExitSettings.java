// Stand-in for the app-exit SDK: its switch state (0, none set).
package unnamed;

import android.content.Context;

public final class AppExitSettings {
    private static final AppExitSettings INSTANCE = new AppExitSettings();
    public int state;

    public static AppExitSettings getInstance(Context context) {
        return INSTANCE;
    }
}
