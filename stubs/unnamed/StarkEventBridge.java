// Stand-in for the Stark ad SDK: no ads run, so the event listener is never called.
package unnamed;

import android.os.Bundle;

public final class StarkEventBridge {
    public static void setListener(Listener listener) {
    }

    public interface Listener {
        void logEvent(int id, Bundle args);

        void logSubEvent(int id, Bundle args);
    }
}
