// Stand-in for the push SDK: there is no push service, so init does nothing.
package unnamed;

import android.app.Application;

public final class PushInitializer {
    public static void init(Application application, Object callback) {
    }
}
