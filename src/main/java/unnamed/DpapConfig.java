/*
 * Single shared config object built over BaseConfig with the "d_p_a_p.prop" name. getInstance
 * creates it lazily under the class lock, and reinitialize replaces it wholesale.
 */
package unnamed;

import android.content.Context;

public class DpapConfig extends BaseConfig {

    private static DpapConfig instance = null;

    private DpapConfig(Context context) {
        super(context, "d_p_a_p.prop");
    }

    public static DpapConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DpapConfig.class) {
                if (instance == null) {
                    instance = new DpapConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Swaps in a fresh instance. References obtained earlier keep pointing at the old one.
     */
    public static void reinitialize(Context context) {
        synchronized (DpapConfig.class) {
            instance = new DpapConfig(context);
        }
    }

}
