/*
 * Reads the "ts_crc.prop" stream into one shared Properties object, built on the first getInstance
 * under a class lock. Any failure in opening or loading is swallowed, leaving properties empty or
 * partly filled. reload builds a fresh instance and replaces the shared one, while holders of the
 * old instance keep its old properties.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {
	private static PropertiesLoader instance;
	public final Properties properties;

	private PropertiesLoader(Context context) {
		properties = new Properties();
		InputStream inputStream = null;
		try {
			inputStream = FileDeleter.openStream(context, "ts_crc.prop");
			properties.load(inputStream);
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static PropertiesLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (PropertiesLoader.class) {
				if (instance == null) {
					instance = new PropertiesLoader(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

    public static void reload(Context context) {
        synchronized (PropertiesLoader.class) {
            instance = new PropertiesLoader(context.getApplicationContext());
        }
    }
	
}
