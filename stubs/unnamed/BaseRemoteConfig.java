// Stand-in for the remote config SDK: no remote values, so the properties asset answers, else the default given.
package unnamed;

import android.content.Context;

public class BaseRemoteConfig extends BaseConfig {
    public BaseRemoteConfig(Context context, String propFile) {
        super(context, propFile);
    }

    public String get(String key) {
        return getString(key);
    }

    public String get(String key, String def) {
        return getString(key, def);
    }
}
