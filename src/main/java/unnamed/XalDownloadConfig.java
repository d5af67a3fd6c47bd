/*
 * Shared BaseRemoteConfig for "xal_download_config.prop", created on the first getInstance under
 * the class lock from the application context. It is published through a volatile field. There is
 * no reinitialize, so the first instance stays.
 */
package unnamed;

import android.content.Context;

public class XalDownloadConfig extends BaseRemoteConfig {

    private static volatile XalDownloadConfig instance = null;

    private XalDownloadConfig(Context appContext) {
        super(appContext, "xal_download_config.prop");
    }

    public static XalDownloadConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (XalDownloadConfig.class) {
                if (null == instance) {
                    instance = new XalDownloadConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
