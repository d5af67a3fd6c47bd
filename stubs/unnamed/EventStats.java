// Stand-in for the statistics SDK: events are dropped, as there is no statistics server.
package unnamed;

import android.content.Context;

public final class EventStats {
    public static void log(Context context, int id) {
    }
}
