package unnamed;

import android.text.TextUtils;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * Turns a weather answer into what the screens and the widget show.
 */
public final class WeatherDataMapper {

    /**
     * The result must hold weather. The city's own name is kept; without one, the answer's city
     * name is used.
     */
    public static WeatherData map(CityInfo city, WeatherResultBean result) {
        WeatherBean weather = result.getWeather();
        String name = city != null && !TextUtils.isEmpty(city.getName()) ? city.getName() : result.getCity();
        return new WeatherData(name, weather.getTemp(), weather.getMax(), weather.getMin(), weather.getConvertCode());
    }
}
