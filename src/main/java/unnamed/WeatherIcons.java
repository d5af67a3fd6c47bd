/*
 * Maps a numeric weather code to one representative code per icon group, then resolves the
 * drawable named "weather_" plus that code in the app's own package. Codes in the same group
 * therefore share one drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * 天气图标
 */
public final class WeatherIcons {
    public static int getWeatherIconId(Context context, Resources resources, int weatherCode) {
        int weatherType;
        // Example: code 7 becomes 5 and resolves weather_5, and code 46 becomes 13 and resolves
        // weather_13.
        if (weatherCode == 5 || weatherCode == 7) {
            weatherType = 5;
        } else if (weatherCode == 13 || weatherCode == 14 || weatherCode == 15 || weatherCode == 16
                || weatherCode == 41
                || weatherCode == 42
                || weatherCode == 43
                || weatherCode == 46) {
            weatherType = 13;
        } else if (weatherCode == 6 || weatherCode == 8 || weatherCode == 10 || weatherCode == 35) {
            weatherType = 6;
        } else if (weatherCode == 17) {
            weatherType = 17;
        } else if (weatherCode == 9) {
            weatherType = 9;
        } else if (weatherCode == 11 || weatherCode == 12 || weatherCode == 40) {
            weatherType = 11;
        } else if (weatherCode == 18 || weatherCode == 19) {
            weatherType = 18;
        } else if (weatherCode == 3 || weatherCode == 4 || weatherCode == 37 || weatherCode == 38 || weatherCode == 39 || weatherCode == 45 || weatherCode == 47) {
            weatherType = 3;
        } else if (weatherCode == 20 || weatherCode == 21 || weatherCode == 22) {
            weatherType = 20;
        } else if (weatherCode == 25 || weatherCode == 32 || weatherCode == 36) {
            weatherType = 25;
        } else if (weatherCode == 26) {
            weatherType = 26;
        } else if (weatherCode == 27 || weatherCode == 29 || weatherCode == 33) {
            weatherType = 27;
        } else if (weatherCode == 28 || weatherCode == 30 || weatherCode == 44) {
            weatherType = 28;
        } else if (weatherCode == 31) {
            weatherType = 31;
        } else if (weatherCode == 34) {
            weatherType = 34;
        } else if (weatherCode == 0 || weatherCode == 1 || weatherCode == 2 || weatherCode == 23 || weatherCode == 24) {
            weatherType = 0;
        } else {
            // Codes outside every group pass through unchanged, so 48 looks up weather_48.
            weatherType = weatherCode;
        }
        // getIdentifier returns 0 when no such drawable exists, so an unmatched name gives 0 and
        // not an exception.
        return resources.getIdentifier("weather_" + weatherType, "drawable", context.getPackageName());
    }
}
