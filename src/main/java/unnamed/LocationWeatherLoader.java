/*
 * Fetches weather for cityInfo from the network, then parses, post-processes, stores and returns
 * it. loadWeather builds the encoded URL with RequestUrlBuilder and enqueues the call on the
 * shared OkHttp client. WeatherResponseHandler then passes the body string to the anonymous
 * listener below, which runs on an OkHttp background thread.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;

/**
 * LocationWeatherLoader 进行天气的网络请求，请求成功后对其进行解析并保存
 *
 */

public final class LocationWeatherLoader extends BaseWeatherService {

    /**
     * context对象
     */
    Context context;

    public LocationWeatherLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void loadWeather(final WeatherResultListener listener, final CityInfo cityInfo, BasicModel basicModel) {
        // Without a listener no request is made at all.
        if (listener == null) return;

        Request.Builder builder = new Request.Builder();
        // Base URL plus weatherPath; no extra parameter is passed, so the query holds only city,
        // locale, version, source and the common parameters.
        builder.url(RequestUrlBuilder.buildUrl(context, ApiConfig.getBaseUrl() + ApiConfig.weatherPath, null, null, cityInfo, basicModel));
        Call call = getHttpClient().newCall(builder.build());

        WeatherResponseHandler handler = new WeatherResponseHandler(new ResultListeners.StringResultListener() {
            @Override
            public final void onSuccess(String object) {
                BaseModel<DataBean<WeatherResultBean>> weatherResultBeanBaseModel = gson.fromJson
                        (object, new TypeToken<BaseModel<DataBean<WeatherResultBean>>>() {
                        }.getType());
                // Same checks as the city search: 1000 when parsing gives nothing, 1002 when the
                // data or its result is missing.
                if (weatherResultBeanBaseModel == null) {
                    listener.onError(new ServerException(1000, "未知错误"));
                    return;
                }
                if (weatherResultBeanBaseModel.getData() == null || weatherResultBeanBaseModel.getData().getResult() == null) {
                    listener.onError(new ServerException(1002, "服务器异常"));
                    return;
                }

                // 对该返回数据的规则处理之后再返回给UI
                WeatherResultBean weatherResultBean = processWeatherResult(context, weatherResultBeanBaseModel.getData());

                // Stores the current time in millis, as a decimal string, in one of three slots
                // chosen by the device hour: 6–11 goes to hour1, 12–17 to hour2, 18–23 to hour3. A
                // reply at 14:30 updates weather_location_hour2; replies from 0 to 5 o'clock write
                // nothing.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour >= 6 && hour < 12) {
                    WeatherSdkPrefs.putPreference(context, "weather_location_hour1", "" + System.currentTimeMillis());
                } else if (hour >= 12 && hour < 18) {
                    WeatherSdkPrefs.putPreference(context, "weather_location_hour2", "" + System.currentTimeMillis());
                } else if (hour >= 18 && hour < 24) {
                    WeatherSdkPrefs.putPreference(context, "weather_location_hour3", "" + System.currentTimeMillis());
                }
                // The processed result is saved through the repository before the listener is
                // told.
                WeatherRepository.getInstance().saveResult(context, weatherResultBean, cityInfo);
                listener.onSuccess(weatherResultBean);
            }

            @Override
            public final void onError(ServerException exception) {
                listener.onError(exception);
            }
        });
        // 将 call 添加到请求网络的 list 中
        call.enqueue(handler);
        // Registers the call so RequestUrlBuilder.cancelPending can cancel it; the handler adds it
        // again on response, which addPending ignores as a duplicate.
        RequestUrlBuilder.addPending(call);
    }
}
