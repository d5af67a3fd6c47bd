// Stand-in for the locker SDK: the unlock scene; there is no lock screen, so init does nothing.
package unnamed;

import android.content.Context;

public final class UnlockScene {
    public static Context context;
    public static LockerStateProvider stateProvider;

    public static void init() {
    }

    // Stand-in for the locker SDK: the unlock scene entry registered with the scene SDK.
    public static class SceneEntry {
    }
}
