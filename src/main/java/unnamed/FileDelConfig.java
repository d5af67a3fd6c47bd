/*
 * Lazily created shared BaseRemoteConfig for "file_del_native.prop". It keeps the application
 * context and a RemoteValueReader in public fields for callers. Only getInstance creates it, and
 * this class offers no reinitialize.
 */
package unnamed;

import android.content.Context;

public class FileDelConfig extends BaseRemoteConfig {

    private static FileDelConfig instance = null;
    public Context context;
    public RemoteValueReader valueProvider;

    private FileDelConfig(Context context) {
        super(context, "file_del_native.prop");
        this.context = context.getApplicationContext();
        this.valueProvider = new RemoteValueReader();
    }

    /**
     * The first caller's context is used. Contexts passed once the instance exists are ignored.
     */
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
