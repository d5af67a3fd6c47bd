/*
 * Singleton config over image_reader_ad.prop. It adds a RemoteValueReader, reachable under two
 * field names, and typed getProperty wrappers around BaseConfig's getters.
 */
package unnamed;

import android.content.Context;

public class ImageReaderAdConfig extends BaseConfig {
    private static volatile ImageReaderAdConfig instance;
    public RemoteValueReader valueProvider;
    /** The same reader under the name ImageReaderActivity reads it by. */
    public RemoteValueReader remoteConfig;

    public Context context;

    private ImageReaderAdConfig(Context context) {
        super(context, "image_reader_ad.prop");
        // The application context is kept, so this long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.valueProvider = new RemoteValueReader();
        // Both fields refer to the same reader object; assigning one field later does not change
        // the other.
        this.remoteConfig = this.valueProvider;
    }

    public static ImageReaderAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageReaderAdConfig.class) {
                if (instance == null) {
                    instance = new ImageReaderAdConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (ImageReaderAdConfig.class) {
            instance = new ImageReaderAdConfig(context);
        }
    }

    public boolean ready = false;

    /** Logs the values read, in the app's debug builds. */
    public boolean debug = AppContextHolder.DEBUG;

    /** The value of key in image_reader_ad.prop, else def. */
    public int getProperty(String key, int def) {
        return getInt(key, def);
    }

    /**
     * The long and String overloads delegate the same way to getLong and getString. The overload
     * follows the type of def, so getProperty(key, 0) reads an int and getProperty(key, 0L) reads
     * a long.
     */
    public long getProperty(String key, long def) {
        return getLong(key, def);
    }

    public String getProperty(String key, String def) {
        return getString(key, def);
    }

}
