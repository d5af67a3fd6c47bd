/*
 * Singleton config over fb_gl_fm.prop. Its reset also pushes the window request chance into
 * FileMonitorService's static field, so the service picks up the value from the new instance.
 */
package unnamed;

import android.content.Context;

import com.belvoto.filemanager.filemonitor.FileMonitorService;

public class FileMonitorConfig extends BaseConfig {
    private static FileMonitorConfig instance;


    private static final String WINDOW_REQUEST_CHANCE_KEY = "window.request.chance";


    private FileMonitorConfig(Context context) {
        super(context, "fb_gl_fm.prop");
    }

    public static FileMonitorConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FileMonitorConfig.class) {
                if (instance == null) {
                    instance = new FileMonitorConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the new instance first, then reads the chance through getInstance, which now returns
     * that instance.
     */
    public static void reset(Context context) {
        synchronized (FileMonitorConfig.class) {
            instance = new FileMonitorConfig(context);
            FileMonitorService.windowRequestChance = getInstance(context).getWindowRequestChance();
        }
    }

    public final int getWindowRequestChance() {
        // Only 1 or 2 are accepted; an absent key (-1), 0 or 3 all fall back to 1.
        int chance = getValue(WINDOW_REQUEST_CHANCE_KEY, -1);
        return chance == 1 || chance == 2 ? chance : 1;
    }


}
