package unnamed;

import android.content.Context;

/**
 * Switch of the app's promotion of its recommended video player in the video list: the shipped
 * value from recommend_vp.prop, overridden by the cloud's.
 */
public final class PromoConfig extends BaseRemoteConfig {
    private static final String ENABLE = "recommend.vp.enable";
    private static volatile PromoConfig instance;

    private final Context context;

    private PromoConfig(Context context) {
        super(context, "recommend_vp.prop");
        this.context = context;
    }

    public static PromoConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PromoConfig.class) {
                if (instance == null) {
                    instance = new PromoConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** On unless the value is 0 or less; 1 when neither sets it. */
    public boolean isEnabled() {
        return CloudConfig.getInstance(context).getInt(ENABLE, getInt(ENABLE, 1)) > 0;
    }
}
