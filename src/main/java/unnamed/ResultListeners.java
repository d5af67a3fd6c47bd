package unnamed;

import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * Listener callbacks triggered by the weather SDK on result events:
 * city results, string results and weather results.
 */
public interface ResultListeners {

    interface StringResultListener {
        void onSuccess(String result);

        void onError(ServerException e);
    }

    interface CityResultListener {
        void onSuccess(CityResultBean result);

        void onError(ServerException e);
    }

    /**
     * fetchRemoteFallback treats a null success result like an error and falls back to the city's
     * cached weather.
     */
    interface WeatherResultListener {
        void onSuccess(WeatherResultBean result);

        void onError(ServerException e);
    }
}
