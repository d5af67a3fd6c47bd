// Stand-in for the ad SDK's built-in default values: none are shipped, so every key answers null.
package unnamed;

import android.content.Context;

public final class DefaultConfigValues {

    public static DefaultConfigValues load(Context context) {
        return new DefaultConfigValues();
    }

    public String get(String key) {
        return null;
    }
}
