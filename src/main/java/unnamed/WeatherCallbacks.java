package unnamed;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * Public callback definitions for the weather SDK:
 * <ul>
 *   <li><b>Location</b> — fired when a {@link CityInfo location}
 *       lookup has finished.</li>
 *   <li><b>Weather</b> — fired with a cached
 *       {@link WeatherResultBean weather result}.</li>
 *   <li><b>Weather result</b> — fired with the full
 *       {@link WeatherResultBean weather result} on success or failure.</li>
 *   <li><b>City result</b> — fired with the full
 *       {@link CityResultBean city result} on success or failure.</li>
 * </ul>
 */
public interface WeatherCallbacks {

    /**
     * Callback for location resolution — called with the
     * {@link CityInfo} once the location lookup has finished.
     */
    interface CityInfoCallback {
        /**
         * info may be the caller's own object with new coordinates set in place, or a new
         * CityInfo. With no fix, its coordinates are left as they were.
         */
        void onLocated(CityInfo info);
    }

    /**
     * Callback for cached weather data — called with the
     * {@link WeatherResultBean}, or null when nothing is stored.
     */
    interface WeatherCallback {
        /**
         * result is null when nothing is cached for the city. WeatherRepository delivers this
         * through its main-thread handler.
         */
        void onSuccess(WeatherResultBean result);
    }

    /**
     * Callback for weather loading — called with the full
     * {@link WeatherResultBean} on success or {@link ServerException}
     * on failure.
     */
    interface WeatherResultCallback {
        void onSuccess(WeatherResultBean result);

        /**
         * e.code holds the failure code, for example 1001 when offline with no city id.
         */
        void onError(ServerException e);
    }

    /**
     * Callback for city results — called with the
     * {@link CityResultBean} on success or {@link ServerException}
     * on failure.
     */
    interface CityResultCallback {
        void onSuccess(CityResultBean cityResultBean);

        void onError(ServerException e);
    }
}
