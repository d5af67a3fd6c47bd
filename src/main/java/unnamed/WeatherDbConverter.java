/*
 * Copies a WeatherResultBean tree into the matching Db* beans field by field and returns null for
 * null input. The weather bean and its one-to-one parts (astronomy, atmosphere, warn, wind) all
 * get the weather bean's id as their first constructor argument. The result bean and every
 * forecast and hourly entry get null there. The source beans are only read.
 */
package unnamed;

import com.weathersdk.weather.domain.model.db.weather.DbAstronomyBean;
import com.weathersdk.weather.domain.model.db.weather.DbAtmosphereBean;
import com.weathersdk.weather.domain.model.db.weather.DbForecastBean;
import com.weathersdk.weather.domain.model.db.weather.DbHour24WthBean;
import com.weathersdk.weather.domain.model.db.weather.DbWarnBean;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherBean;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.db.weather.DbWindBean;
import com.weathersdk.weather.domain.model.weather.AstronomyBean;
import com.weathersdk.weather.domain.model.weather.AtmosphereBean;
import com.weathersdk.weather.domain.model.weather.ForecastBean;
import com.weathersdk.weather.domain.model.weather.Hour24WthBean;
import com.weathersdk.weather.domain.model.weather.WarnBean;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气相关数据 Bean 对象转换为 DB Bean 对象
 *
 */

public final class WeatherDbConverter {

    public static DbWeatherResultBean toDbBean(WeatherResultBean weatherResultBean) {
        if (weatherResultBean == null) return null;
        // Result-level fields are copied as they stand, including weatherid, which
        // processWeatherResult fills from the response logId.
        DbWeatherResultBean dbWeatherResultBean = new DbWeatherResultBean(null, weatherResultBean.getCityId(),
                weatherResultBean.getPubdate(), weatherResultBean.getTimeOut(), weatherResultBean.getNextTime(),
                weatherResultBean.getCity(), weatherResultBean.getTown(),
                weatherResultBean.getState(), weatherResultBean.getCountry(), weatherResultBean.getRegion(),
                weatherResultBean.getShowSource(), weatherResultBean.getWeatherid(), weatherResultBean.getCncode(),
                weatherResultBean.getCurrentTime(), weatherResultBean.getUtc());
        WeatherBean weatherBean = weatherResultBean.getWeather();
        // Without a weather bean the result is returned with its weather field unset.
        if (weatherBean != null) {
            // The id is boxed with Long.valueOf and reused for each child below, so they share one
            // key; convertCode and dailyDesc are the values processWeatherResult derived.
            DbWeatherBean dbWeatherBean = new DbWeatherBean(Long.valueOf(weatherBean.getId()), weatherBean.getAtmosphereid(), weatherBean.getAstronomyid(),
                    weatherBean.getWarnid(), weatherBean.getWindid(), weatherBean.getTemp(),
                    weatherBean.getFeels_like(), weatherBean.getUv_index(), weatherBean.getUv_desc(), weatherBean.getMax(), weatherBean.getMin(),
                    weatherBean.getCode(), weatherBean.getConvertCode(), weatherBean.getDescription(), weatherBean.getDate(), weatherBean.getDailyDesc());
            dbWeatherResultBean.weather = dbWeatherBean;
            AstronomyBean astronomyBean = weatherBean.getAstronomy();
            // Astronomy, atmosphere, warn and wind are each attached only when present; otherwise
            // their Db fields stay unset.
            if (astronomyBean != null) {
                DbAstronomyBean dbAstronomyBean = new DbAstronomyBean(Long.valueOf(weatherBean.getId()), astronomyBean.getSunrise(),
                        astronomyBean.getSunset());
                dbWeatherBean.astronomy = dbAstronomyBean;
            }
            AtmosphereBean atmosphereBean = weatherBean.getAtmosphere();
            if (atmosphereBean != null) {
                DbAtmosphereBean dbAtmosphereBean = new DbAtmosphereBean(Long.valueOf(weatherBean.getId()), atmosphereBean.getHumidity(),
                        atmosphereBean.getVisibility());
                dbWeatherBean.atmosphere = dbAtmosphereBean;
            }
            // Unlike the single-value parts, the forecast and hourly lists are always assigned, as
            // empty lists when the source list is null or empty.
            List<DbForecastBean> dbForecastBeen = new ArrayList<>();
            if (weatherBean.getForecast() != null && weatherBean.getForecast().size() != 0) {
                for (ForecastBean forecastBean : weatherBean.getForecast()) {
                    // Each forecast entry keeps its own forecastid as the second argument; max and
                    // min include any values processWeatherResult substituted.
                    DbForecastBean dbForecastBean = new DbForecastBean(null, forecastBean.getForecastid(),
                            forecastBean.getMax(), forecastBean.getMin(), forecastBean.getDay(), forecastBean.getDate(), forecastBean.getCode(),
                            forecastBean.getWspd(), forecastBean.getDirection(), forecastBean.getDaycode(), forecastBean.getNightcode());
                    dbForecastBeen.add(dbForecastBean);
                }
            }
            dbWeatherBean.forecast = dbForecastBeen;
            List<DbHour24WthBean> dbHour24WthBeen = new ArrayList<>();
            if (weatherBean.getHour24_wth() != null && weatherBean.getHour24_wth().size() != 0) {
                for (Hour24WthBean hour24WthBean : weatherBean.getHour24_wth()) {
                    // isTimeOut (-1, 0 or 1) is stored with each hour, so the expired, current and
                    // upcoming marks persist as they were computed.
                    DbHour24WthBean dbHour24WthBean = new DbHour24WthBean(null, hour24WthBean.getHour24wthid(),
                            hour24WthBean.getTemp(), hour24WthBean.getCode(), hour24WthBean.getPrec(), hour24WthBean.getWspd(),
                            hour24WthBean.getDirection(), hour24WthBean.getHour(), hour24WthBean.getIsTimeOut());
                    dbHour24WthBeen.add(dbHour24WthBean);
                }
            }
            dbWeatherBean.hour24_wth = dbHour24WthBeen;
            WarnBean warnBean = weatherBean.getWarn();
            if (warnBean != null) {
                // Warn hours are copied as they stand, including the 4 and 10 defaults
                // processWeatherResult may have set.
                DbWarnBean dbWarnBean = new DbWarnBean(Long.valueOf(weatherBean.getId()), warnBean.getCode(),
                        warnBean.getTitle(), warnBean.getDesc(),
                        warnBean.getStartHour(), warnBean.getEndHour(), warnBean.getIconUrl(), warnBean.getBgUrl());
                dbWeatherBean.warn = dbWarnBean;
            }
            WindBean windBean = weatherBean.getWind();
            if (windBean != null) {
                // Wind speed, direction and cardinal are stored under the same weather id.
                DbWindBean dbWindBean = new DbWindBean(Long.valueOf(weatherBean.getId()),
                        windBean.getSpeed(), windBean.getDirection(), windBean.getCardinal());
                dbWeatherBean.wind = dbWindBean;
            }
        }
        return dbWeatherResultBean;
    }
}
