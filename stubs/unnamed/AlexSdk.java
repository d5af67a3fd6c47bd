// Stand-in for the Alex analytics SDK: attach, init and status provider do nothing; no server is contacted.
package unnamed;

import android.app.Application;

public final class AlexSdk {
    public static void attach(Application application) {
    }

    public static void init(Application application, Class<? extends BaseAlexConfig> config) {
    }

    public static void setStatusProvider(AlexSwitches.StatusProvider provider) {
    }
}
