// Stand-in for the remote config SDK's manager: only the value-provider type that an app plugs into it.
package unnamed;

import android.content.Context;

public final class RemoteConfigManager {
    public interface ConfigValueProvider {
        String getString(Context context, String key, String defaultValue);

        double getDouble(Context context, String key, double defaultValue);

        long getLong(Context context, String key, long defaultValue);

        int getInt(Context context, String key, int defaultValue);
    }
}
