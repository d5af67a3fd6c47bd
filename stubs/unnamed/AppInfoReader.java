// Stand-in for the Nox update SDK's local config reader: no update server ever wrote a config here, so there is none.
package unnamed;

import android.content.Context;

public final class AppInfoReader {
    public static NoxConfig.AppConfig loadConfig(Context context, String packageName) {
        return null;
    }

    public static String getName(NoxConfig.AppConfig config) {
        return config.name;
    }
}
