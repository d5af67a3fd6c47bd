/*
 * Writes debug messages to logcat under the tag "WeatherSdk".
 */
package unnamed;

import android.util.Log;

public final class AppLogger {

    public static void log(String message) {
        Log.d("WeatherSdk", message);
    }
}
