package unnamed;

import android.content.Context;

/**
 * CitySearcher 主要用于城市搜索
 *
 */

public final class CitySearcher extends BaseWeatherService {

    public Context context;

    /**
     * Stores the context; loadWeather is inherited from the base service unchanged.
     */
    public CitySearcher(Context context) {
        this.context = context;
    }
}
