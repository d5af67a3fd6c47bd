package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public final class WeatherRefresher extends BaseWeatherService {

    /**
     * context对象
     */
    public Context context;

    /**
     * Stores the context; loadWeather is inherited from the base service unchanged.
     */
    public WeatherRefresher(Context context) {
        this.context = context;
    }

    /**
     * A TypeToken subclass fixed to the weather response type. It only keeps a reference to the
     * WeatherRefresher that created it.
     */
    public static final class WeatherResponseType extends TypeToken<BaseModel<DataBean<WeatherResultBean>>> {

        final WeatherRefresher refresher;

        public WeatherResponseType(WeatherRefresher weatherRefresher) {
            refresher = weatherRefresher;
        }
    }
}
