/*
 * Forwards caller-chosen event ids and extras to an EventTracker created once for "image_profile".
 * Events are dropped if create returned null.
 */
package unnamed;

import android.os.Bundle;

public final class ImageProfileTracker {
    private static EventTracker imageProfileLogger = EventTracker.create("image_profile", null, false);

    public static void logEvent(int eventId, Bundle extra) {
        if (imageProfileLogger != null) {
            imageProfileLogger.track(eventId, extra);
        }
    }
}
