// Stand-in for the retention SDK: it runs no process of its own, so this is never the retention process.
package unnamed;

import android.app.Application;

public final class RetentionHelper {
    public static boolean isRetentionProcess() {
        return false;
    }

    public static void init(Application application, Object callback) {
    }
}
