/*
 * Holds what the weather services share: a Gson parser, one lazily created OkHttp client for every
 * subclass, and processWeatherResult. processWeatherResult post-processes a parsed weather
 * response before it reaches the UI. Subclasses override loadWeather. LocationWeatherLoader parses
 * its reply with gson and passes it through processWeatherResult before saving and returning it.
 * processWeatherResult edits the beans in place and returns the same WeatherResultBean held by the
 * DataBean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.ForecastBean;
import com.weathersdk.weather.domain.model.weather.Hour24WthBean;
import com.weathersdk.weather.domain.model.weather.WarnBean;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 基础的天气service，用于提供天气相关的基础方法
 *
 */

public abstract class BaseWeatherService implements ResultListeners {
    /**
     * gson对象，用于各种返回结果的解析
     */
    public Gson gson = new Gson();

    /**
     * 存有网络请求的list
     */
    public List<Call> requests = new ArrayList<>();

    /**
     * Does nothing by default; subclasses override it, and CityWeatherLoader still calls this
     * empty version first through super.
     */
    public void loadWeather(ResultListeners.WeatherResultListener listener, final CityInfo cityInfo, BasicModel basicModel) {

    }

    /**
     * 对请求回来的天气数据进行处理
     */
    public static WeatherResultBean processWeatherResult(Context context, DataBean<WeatherResultBean> resultBean) {
        // Callers check that getResult() is non-null before calling, since its weatherid is set
        // straight away from the wrapper's logId.
        long logId = resultBean.getLogId();
        WeatherResultBean cityWeatherBean = resultBean.getResult();
        cityWeatherBean.setWeatherid(logId);
        WeatherBean weather = cityWeatherBean.getWeather();
        if (weather != null) {
            // 一句话天气描述
            weather.setDailyDesc(WeatherUtils.getWeatherDescription(context, cityWeatherBean));
            // 天气动画判断
            weather.setConvertCode(WeatherUtils.adjustCodeForSunPeriod(cityWeatherBean, weather.getCode()));
            // 关于逐小时天气的判断
            Calendar calendar = WeatherUtils.getLocalCalendar(cityWeatherBean.getUtc());
            // The current hour comes from a calendar built from the response's utc value, so the
            // matching below uses that time rather than a separate clock reading.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            List<Hour24WthBean> hour24Wth = weather.getHour24_wth();
            if (hour24Wth != null && hour24Wth.size() != 0) {
                // While isFirst is true, every entry whose hour differs from the current one gets
                // -1. The first matching entry gets 0 and clears isFirst. After that, entries get
                // 0 if they match and 1 otherwise. At hour 14 the hours 12, 13, 14, 15 become -1,
                // -1, 0, 1. If no entry matches, all get -1. Null entries are skipped.
                boolean isFirst = true;
                for (Hour24WthBean hour24WthBean : hour24Wth) {
                    if (hour24WthBean != null) {
                        if (isFirst && (hour > hour24WthBean.getHour() || hour < hour24WthBean.getHour())) {
                            // 已经过期的逐小时天气
                            hour24WthBean.setIsTimeOut(-1);
                        } else {
                            if (hour == hour24WthBean.getHour()) {
                                // 最接近当前小时的逐小时天气
                                hour24WthBean.setIsTimeOut(0);
                                isFirst = false;
                            } else {
                                // 还未来到的逐小时天气
                                hour24WthBean.setIsTimeOut(1);
                                isFirst = false;
                            }
                        }
                    }
                }
            }
            WarnBean warn = weather.getWarn();
            if (warn != null) {
                // A warning is patched only if it has a code or a description and its start or end
                // hour is -1. Both hours then become 4 and 10, even if one of them was valid.
                if ((warn.getCode() != 0 || !TextUtils.isEmpty(warn.getDesc())) && (warn.getStartHour() == -1 || warn.getEndHour() == -1)) {
                    // 如果收到的开始时间或结束时间为-1，这里人为设置一个默认时间
                    warn.setStartHour(4);
                    warn.setEndHour(10);
                }
            }
            List<ForecastBean> forecast = weather.getForecast();
            if (forecast != null && forecast.size() != 0) {
                for (ForecastBean forecastBean : forecast) {
                    // A daily max or min of -1000 or 0 is replaced with the current weather's
                    // value; a day with max -1000 and a current max of 25 ends up with 25.
                    if (forecastBean.getMax() == -1000 || forecastBean.getMax() == 0) {
                        forecastBean.setMax(weather.getMax());
                    }
                    if (forecastBean.getMin() == -1000 || forecastBean.getMin() == 0) {
                        forecastBean.setMin(weather.getMin());
                    }
                }
            }
        }
        return cityWeatherBean;
    }

    private static OkHttpClient sharedClient;

    /**
     * Creates the client on the first call and hands that same instance to every later caller.
     */
    public static OkHttpClient getHttpClient() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
            sharedClient.newBuilder().connectTimeout(20000L, TimeUnit.MILLISECONDS);
        }
        return sharedClient;
    }

}
