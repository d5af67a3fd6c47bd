// Stand-in for the ad mediation SDK: init takes the options; no ad network is contacted.
package unnamed;

import android.content.Context;

public final class AdLoaderManager {
    public static void init(Context context, AdLoaderOptions options) {
    }
}
