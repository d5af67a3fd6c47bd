/*
 * Keeps one process-wide settings object for the locker and weather, handing the file name
 * "sl_weather.prop" to BaseRemoteConfig and keeping a RemoteValueReader and the context it was
 * built with.
 */
package unnamed;

import android.content.Context;

/**
 * The locker's and weather's settings ("sl_weather.prop"), with the remote config's overrides.
 */
public final class AppConfig extends BaseRemoteConfig {
    private static AppConfig instance;
    public final RemoteValueReader remoteConfig = new RemoteValueReader();
    public final Context configContext;

    private AppConfig(Context context) {
        super(context, "sl_weather.prop");
        configContext = context;
    }

    /**
     * Synchronized, so concurrent first calls still build one instance; later calls ignore their
     * context.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }
}
