/*
 * Lazily built shared BaseRemoteConfig for "xal_config.prop". It is published through a volatile
 * field under double-checked locking and always given the application context. reinitialize
 * replaces the instance, and holders of the old reference keep the old one.
 */
package unnamed;

import android.content.Context;

public class XalConfig extends BaseRemoteConfig {

    private static volatile XalConfig instance = null;

    private XalConfig(Context appContext) {
        super(appContext, "xal_config.prop");
    }

    public static XalConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (XalConfig.class) {
                if (null == instance) {
                    instance = new XalConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void reinitialize(Context context) {
        synchronized (XalConfig.class) {
            instance = new XalConfig(context.getApplicationContext());
        }
    }

}
