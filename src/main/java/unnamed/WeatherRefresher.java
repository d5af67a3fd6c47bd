package unnamed;

import android.content.Context;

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
}
