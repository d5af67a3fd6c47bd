// Stand-in for the attach SDK: attaching the Application does nothing.
package unnamed;

import android.app.Application;

public final class AppAttachHelper {
    public static void attach(Application application) {
    }
}
