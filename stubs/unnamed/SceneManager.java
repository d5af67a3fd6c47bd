// Stand-in for the scene SDK: no scenes run, so nothing is registered, reported or called back.
package unnamed;

import android.os.Bundle;

public final class SceneManager {
    public static void registerScene(String name, Object scene) {
    }

    public static void fillStatus(Bundle bundle) {
    }

    public static void setCallback(Callback callback) {
    }

    public interface Callback {
        void logEvent(int id, Bundle args);

        void logRealtimeEvent(int id, Bundle args);

        void logStateChange(String name, String oldState, String newState);

        void onReloadAll();

        void onReload(String group);
    }
}
