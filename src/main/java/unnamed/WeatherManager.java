package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;

import unnamed.WeatherCallbacks.WeatherCallback;
import unnamed.WeatherCallbacks.WeatherResultCallback;

/**
 * Weather SDK facade — entry point for weather requests. Delegates to the
 * {@link WeatherRepository repository} for remote fetching and cached
 * data loading. Acquire an instance via {@link #getInstance()}.
 */
public class WeatherManager extends BaseService {

    private static WeatherManager instance;

    public Context context;
    public WeatherRepository weatherRepository;
    private WeatherConfig config;
    public BasicModel model;

    public static final class WeatherConfig {
        int mode;
    }

    private WeatherManager() {
    }

    /**
     * Lazily creates the single instance. context, weatherRepository and model start null and must
     * be assigned before any request does work.
     */
    public static WeatherManager getInstance() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns silently, without calling back, when callback, context or repository is missing.
     */
    public final void getCachedWeather(WeatherCallback callback, CityInfo info) {
        if (callback == null || context == null || weatherRepository == null) return;
        weatherRepository.queryCachedWeather(context, callback, info);
    }

    /**
     * Always a non-refresh request. It returns without calling back when context or repository is
     * unset.
     */
    public final void requestWeatherForCity(WeatherResultCallback callback, CityInfo info) {
        if (context == null || weatherRepository == null) return;
        requestWeather(callback, info, false);
    }

    public final void requestWeather(final WeatherResultCallback callback, CityInfo info,
                                     boolean isRefresh) {
        // Offline with a non-zero city id, the city's cached weather is read. Without one, the error
        // is reported at once with code 1001.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            boolean hasLocation = info != null && info.getCityId() != 0;
            if (!hasLocation) {
                callback.onError(new ServerException(1001, "网络连接错误"));
            } else {
                weatherRepository.loadCachedByCity(context, callback, info);
            }
        } else {
            // Creates the holder lazily; with no provider set, token stays null.
            if (SessionHolder.instance == null) {
                SessionHolder.instance = new SessionHolder();
            }
            SessionHolder sessionHolder = SessionHolder.instance;
            // A non-null token takes priority over config and is parsed as weather JSON instead of
            // making a request.
            String token = sessionHolder.provider != null ? sessionHolder.provider.getToken() : null;
            if (token != null) {
                WeatherRepository.loadFromJson(context, callback, token);
            } else if (config != null) {
                // Mode 1, and a missing config, load by city. Mode 2 reads the city's cached
                // weather. Mode 3 and any other value load by location.
                switch (config.mode) {
                    case 1:
                        weatherRepository.loadWeatherByCity(context, info, callback, model, isRefresh);
                        break;
                    case 2:
                        weatherRepository.loadCachedByCity(context, callback, info);
                        break;
                    case 3:
                        weatherRepository.loadWeatherAtLocation(context, info, callback,
                                model, isRefresh);
                        break;
                    default:
                        weatherRepository.loadWeatherAtLocation(context, info, callback,
                                model, isRefresh);
                }
            } else {
                weatherRepository.loadWeatherByCity(context, info, callback, model, isRefresh);
            }
        }
    }
}
