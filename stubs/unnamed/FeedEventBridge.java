// Stand-in for the feed SDK: no feed runs, so the event listener is never called.
package unnamed;

import android.os.Bundle;

public final class FeedEventBridge {
    public static void setListener(Listener listener) {
    }

    public interface Listener {
        void logEvent(int id, Bundle args);

        void logShowEvent(Bundle args);
    }
}
