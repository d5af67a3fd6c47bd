/*
 * Writes per-city timestamps to WeatherPrefs, each under a prefix plus the city's key from
 * CityStorage.toCityKey, so the located entry and a manual entry with the same id keep separate
 * times. The success time, attempt time and server interval are read back elsewhere to decide when
 * to refresh.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.city.CityInfo;

/**
 * 天气更新时间
 */
public final class UpdateTimeStore {

    public static void saveUpdateTime(Context context, CityInfo data) {
        if (data != null) {
            WeatherPrefs.putLong(context, "city_update_s_time." + CityStorage.toCityKey(data), System.currentTimeMillis());
        }
    }

    /**
     * Called after successful and failed requests alike, so this key records the last attempt of
     * either outcome.
     */
    public static void saveAttemptTime(Context context, CityInfo data) {
        if (data != null) {
            WeatherPrefs.putLong(context, "city_update_s_f_time." + CityStorage.toCityKey(data), System.currentTimeMillis());
        }
    }

    public static void saveUpdateInterval(Context context, CityInfo data, String nextTime) {
        if (data != null) {
            long intervalTime;
            try {
                intervalTime = Long.parseLong(nextTime);
            } catch (NumberFormatException e) {
                // A null or non-numeric nextTime stores -1, which WeatherRefreshTask reads as no
                // saved interval.
                intervalTime = -1;
            }
            WeatherPrefs.putLong(context, "city_update_interval_time." + CityStorage.toCityKey(data), intervalTime);
        }
    }

    public static long getLastUpdateTime(Context context, CityInfo city) {
        return city == null ? 0L : WeatherPrefs.getLong(context, "city_update_s_time." + CityStorage.toCityKey(city), 0L);
    }
}
