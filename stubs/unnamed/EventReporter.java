// Stand-in for the scene SDK: event reporter the host supplies.
package unnamed;

import android.content.Context;

public interface EventReporter {
    void reportEvent(Context context, int id);
}
