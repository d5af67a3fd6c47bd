// Stand-in for the Stark ad SDK: holds the context and config the host gives it.
package unnamed;

import android.content.Context;

public final class StarkSdk {
    public static Context context;
    public static StarkConfig config;
}
