// Stand-in for the ad mediation SDK's built-in ad-id strategies: there are none, so each lookup answers null.
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public final class DefaultStrategies {
    public static Map<String, String> get(Context context) {
        return Collections.emptyMap();
    }

    /** get under the name the file-delete ad uses. */
    public static Map<String, String> getDefaults(Context context) {
        return get(context);
    }
}
