/*
 * Answers a weather request from stored data instead of the network: loadWeather asks the
 * WeatherRepository singleton for the cached result of cityInfo and forwards it to the listener.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * CityWeatherLoader 用于查询已保存的城市天气信息
 *
 */

public final class CityWeatherLoader extends BaseWeatherService {

    private Context context;

    public CityWeatherLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void loadWeather(final ResultListeners.WeatherResultListener listener, final CityInfo cityInfo, BasicModel basicModel) {
        super.loadWeather(listener, cityInfo, basicModel);

        // Only onSuccess is overridden, so nothing here ever calls the listener's onError.
        WeatherRepository.getInstance().queryCachedWeather(context, new WeatherCallbacks.WeatherCallback() {
            @Override
            public final void onSuccess(WeatherResultBean weatherBean) {
                listener.onSuccess(weatherBean);
            }
        }, cityInfo);
    }
}
