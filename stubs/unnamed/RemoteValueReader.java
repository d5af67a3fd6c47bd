// Stand-in for the remote config SDK's value reader: there are no remote values, so every read answers the default given.
package unnamed;

import android.content.Context;

public class RemoteValueReader {

    public int getInt(Context context, String key, int def) {
        return def;
    }

    public long getLong(Context context, String key, long def) {
        return def;
    }

    public String getString(Context context, String key, String def) {
        return def;
    }

    /** A value under key, else under its alias subKey. */
    public String getString(Context context, String key, String subKey, String def) {
        return def;
    }
}
