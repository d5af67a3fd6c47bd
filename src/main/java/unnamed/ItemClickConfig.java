/*
 * Singleton config over item_click_i.prop with its own remote reader. It exposes the item-click
 * interstitial switch and the keys for its 12-hour request cap.
 */
package unnamed;

import android.content.Context;

public class ItemClickConfig extends BaseRemoteConfig {

    private static ItemClickConfig instance;
    public RemoteValueReader remoteConfig;

    private static final String ITEM_I_ENABLE = "item.click.ia.enable";
    public static final String REQUEST_COUNT_MAX_IN_12H = "item.click.ia.request.count.in12h";
    /**
     * Remote key for the request cap; ItemClickInterstitialManager.canRequest reads the local key
     * first and lets this one override it.
     */
    public static final String REQUEST_COUNT_MAX_IN_12H_PLAN = "Ixszs9";
    public Context context;

    private ItemClickConfig(Context context) {
        super(context, "item_click_i.prop");
        this.context = context.getApplicationContext();
        this.remoteConfig = new RemoteValueReader();
    }

    public static ItemClickConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ItemClickConfig.class) {
                if (instance == null) {
                    instance = new ItemClickConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (ItemClickConfig.class) {
            instance = new ItemClickConfig(context);
        }
    }

    public final boolean isEnabled() {
       // The local flag defaults to 1 (on); the remote value overrides it, and any positive result
       // enables the feature.
       int config = getInt(ITEM_I_ENABLE, 1);
        return remoteConfig.getInt(context, "naVLQul", config) > 0;
    }

}
