/*
 * Logs "trade_module" events in two ways. Caller-built bundles go through track. State transitions
 * are sent through send as name, from and to strings under a fixed event id. Both stop if the
 * tracker is null.
 */
package unnamed;

import android.os.Bundle;

public final class TradeTracker {
    private static EventTracker tracker = EventTracker.create("trade_module", null, false);

    public static void logEvent(int eventId, Bundle extra) {
        if (tracker != null) {
            tracker.track(eventId, extra);
        }
    }

    public static void logStateChange(String name, String fromState, String toState) {
        if (tracker != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", name);
            bundle.putString("from_state_s", fromState);
            bundle.putString("to_state_s", toState);
            tracker.send(67248245, bundle, 0);
        }
    }
}
