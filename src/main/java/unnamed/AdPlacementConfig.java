/*
 * Singleton settings object backed by the p_a_p.prop file through BaseConfig, plus a helper that
 * finds the shortest of several string arrays.
 */
package unnamed;

import android.content.Context;

public class AdPlacementConfig extends BaseConfig {


    private static AdPlacementConfig instance;

    private AdPlacementConfig(Context context) {
        super(context, "p_a_p.prop");
    }

    /**
     * Lazily creates the single instance under the class lock; later calls ignore the context they
     * pass.
     */
    public static AdPlacementConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPlacementConfig.class) {
                if (instance == null) {
                    instance = new AdPlacementConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the instance unconditionally, so later getInstance calls return a new instance
     * built from this context.
     */
    public static void reset(Context context) {
        synchronized (AdPlacementConfig.class) {
            instance = new AdPlacementConfig(context);
        }
    }

    // Shortest length among the first four arrays
    public static int minLength(String[]... arrays) {
        // Reads exactly the first four arrays, so fewer than four throws
        // ArrayIndexOutOfBoundsException and any after the fourth are ignored; lengths 3, 5, 2, 7
        // give 2.
        int min = 0;
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                min = arrays[i].length;
            }
            if (arrays[i].length < min) {
                min = arrays[i].length;
            }
        }
        return min;
    }

}
