package unnamed;

import com.google.gson.reflect.TypeToken;
import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * A TypeToken subclass fixed to the weather response type. It only keeps a reference to the
 * WeatherRefresher that created it.
 */
public final class WeatherRefresher$1 extends TypeToken<BaseModel<DataBean<WeatherResultBean>>> {

    final WeatherRefresher refresher;

    public WeatherRefresher$1(WeatherRefresher weatherRefresher) {
        refresher = weatherRefresher;
    }
}
