package unnamed;

import android.content.Context;

/**
 * Configuration read from "image_reader_ad.prop", with a RemoteValueReader exposed for remote
 * overrides.
 */
public class ImageReaderAdConfig extends BaseConfig {
    private static ImageReaderAdConfig instance;
    public RemoteValueReader remoteConfig;

    public Context context;

    private ImageReaderAdConfig(Context context) {
        super(context, "image_reader_ad.prop");
        this.context = context.getApplicationContext();
        this.remoteConfig = new RemoteValueReader();
    }

    /**
     * Created once on first use. Only the first caller's context is used until reset is called.
     */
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

    /**
     * Replaces the instance unconditionally. Callers still holding the old one keep reading its
     * values.
     */
    public static void reset(Context context) {
        synchronized (ImageReaderAdConfig.class) {
            instance = new ImageReaderAdConfig(context);
        }
    }

    /**
     * Starts false and is not set anywhere in this class.
     */
    public boolean debug = false;

}
