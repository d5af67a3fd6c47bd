package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Limits of the home screen's automatic junk check, read once from the asset "auto_check.prop"
 * (keys such as autoCheckOnHome.interval). A key that is missing or not a number gives the
 * caller's default.
 */
public final class AutoCheckConfig {
    private static AutoCheckConfig instance;
    private final Properties properties = new Properties();

    private AutoCheckConfig(Context context) {
        try (InputStream in = context.getAssets().open("auto_check.prop")) {
            properties.load(in);
        } catch (Exception e) {
            // No file: every key answers its default.
        }
    }

    public static synchronized AutoCheckConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AutoCheckConfig(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
