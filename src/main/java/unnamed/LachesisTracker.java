/*
 * Sends every bundle under one fixed event id through an EventTracker created once for "Lachesis".
 * Bundles are dropped if create returned null.
 */
package unnamed;

import android.os.Bundle;

public final class LachesisTracker {
    private static EventTracker lachesisLogger = EventTracker.create("Lachesis", null, false);

    public static void logEvent(Bundle extra) {
        if (lachesisLogger != null) {
            lachesisLogger.track(67255413, extra);
        }
    }
}
