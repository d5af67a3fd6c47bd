// Stand-in for the prop-file config SDK: values from the properties asset of that name, else the default given; a JVM system property of a string's key (a run's setting) comes first.
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class BaseConfig {
    private final Properties properties = new Properties();

    public BaseConfig(Context context, String propFile) {
        InputStream in = null;
        try {
            in = context.getAssets().open(propFile);
            properties.load(in);
        } catch (Exception e) {
            // No such asset: every value is the caller's default.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getString(String key) {
        return System.getProperty(key, properties.getProperty(key));
    }

    public String getString(String key, String def) {
        return System.getProperty(key, properties.getProperty(key, def));
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(properties.getProperty(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(properties.getProperty(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public int getValue(String key, int def) {
        return getInt(key, def);
    }
}
