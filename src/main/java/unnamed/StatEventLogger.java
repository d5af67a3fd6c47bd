package unnamed;

import android.os.Bundle;

/** Page shows of the locker's screens, sent with the trade module's events. */
public final class StatEventLogger {

    private StatEventLogger() {
    }

    /** page within container, opened from fromSource. */
    public static void logPageShow(String container, String page, String fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", page);
        bundle.putString("container_s", container);
        bundle.putString("from_source_s", fromSource);
        TradeTracker.logEvent(67240565, bundle);
    }
}
