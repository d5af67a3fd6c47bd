/*
 * Singleton settings object that BaseConfig loads from the hm_cg_gg.prop file.
 */
package unnamed;

import android.content.Context;

public class HmAdConfig extends BaseConfig {
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile HmAdConfig instance;

    private HmAdConfig(Context context) {
        super(context, "hm_cg_gg.prop");
    }
    public static HmAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (HmAdConfig.class) {
                if (instance == null) {
                    instance = new HmAdConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Swaps in a new instance; references obtained earlier keep the old one.
     */
    public static void reset(Context context) {
        synchronized (HmAdConfig.class) {
            instance = new HmAdConfig(context);
        }
    }
}
