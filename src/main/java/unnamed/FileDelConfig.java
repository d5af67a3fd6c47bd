package unnamed;

import android.content.Context;

/**
 * Singleton over "file_del_native.prop" that keeps the application context and a value reader. It
 * has no reinitialize.
 */
public class FileDelConfig extends BaseRemoteConfig {

    private static FileDelConfig instance = null;
    public Context appContext;
    public RemoteValueReader valueReader;

    private FileDelConfig(Context context) {
        super(context, "file_del_native.prop");
        this.appContext = context.getApplicationContext();
        this.valueReader = new RemoteValueReader();
    }

    public static FileDelConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FileDelConfig.class) {
                if (instance == null) {
                    instance = new FileDelConfig(context);
                }
            }
        }
        return instance;
    }
}
