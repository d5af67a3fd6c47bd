/*
 * Single shared config object over BaseRemoteConfig for "analyze_i.prop". It also keeps a
 * RemoteValueReader. isAiaEnabled merges the base config value and the reader's value into one
 * on/off switch. getInstance builds the instance lazily under the class lock, and reinitialize
 * swaps in a new one.
 */
package unnamed;

import android.content.Context;

public class AiaConfig extends BaseRemoteConfig {

    private static AiaConfig instance = null;
    public Context appContext;
    public RemoteValueReader valueReader;

    private AiaConfig(Context context) {
        super(context, "analyze_i.prop");
        this.appContext = context.getApplicationContext();
        this.valueReader = new RemoteValueReader();
    }

    public static AiaConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AiaConfig.class) {
                if (instance == null) {
                    instance = new AiaConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance unconditionally. Callers that kept the earlier reference go on
     * reading the old object.
     */
    public static void reinitialize(Context context) {
        synchronized (AiaConfig.class) {
            instance = new AiaConfig(context);
        }
    }

    public final boolean isAiaEnabled() {
        boolean aiaEnable = false;
        // The base config's "aia.enable" value, read with 1 as its default, becomes the fallback
        // passed to the remote lookup. Any result above zero enables: remote 0 gives false, and a
        // reader that returns the fallback 1 gives true.
        int  aiaEnableDefault =  getInt("aia.enable",1);
            int aiaEnableInt =  this.valueReader.getInt(this.appContext, "IGcyOn1",  aiaEnableDefault);
        if(aiaEnableInt > 0 ) {
            aiaEnable = true;
        }
        return aiaEnable;
    }
}
