/*
 * Two paths into the "StarkSDK" EventTracker: logEvent tracks directly, and logSubEvent goes
 * through its sender's sub-sender. Both do nothing if create returned null.
 */
package unnamed;

import android.os.Bundle;

public final class StarkTracker {
    private static EventTracker tracker = EventTracker.create("StarkSDK", null, false);

    public static void logEvent(int eventId, Bundle extra) {
        if (tracker != null) {
            tracker.track(eventId, extra);
        }
    }

    public static void logSubEvent(int eventId, Bundle extra) {
        if (tracker != null) {
            tracker.getSender().getSubSender().track(eventId, extra);
        }
    }
}
