/*
 * Shows the city's cached weather first, then decides whether a network refresh is due. It
 * compares the last attempt time stored by UpdateTimeStore with an interval. That interval is the
 * server-supplied seconds when saved; otherwise it is a configured base hour count, plus a
 * configured delay in minutes when the current minute is 0. A due refresh goes through
 * controller.requestWeather for the located city or no city, or straight to requestWeatherForCity
 * for other cities, and both routes are guarded by the shared flag.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 刷新天气任务
 */
public final class WeatherRefreshTask implements Runnable {
    final WeatherController controller;
    final UpdateListener listener;
    final CityInfo city;
    final AtomicBoolean flag;

    public WeatherRefreshTask(WeatherController controller, UpdateListener updateListener, CityInfo cityInfo, AtomicBoolean atomicBoolean) {
        this.controller = controller;
        this.listener = updateListener;
        this.city = cityInfo;
        this.flag = atomicBoolean;
    }

    @Override
    public void run() {
        // Everything below runs inside the cache callback and only when a listener is given, so a
        // null listener means nothing is shown and no refresh is made.
        controller.weatherService.getCachedWeather(new WeatherCallbacks.WeatherCallback() {
            public void onSuccess(WeatherResultBean weatherResultBean) {
                if (listener != null) {
                    // Cached data with weather is delivered at once, so the listener may later get
                    // a second onFinish and onSuccess from the network request.
                    if (weatherResultBean != null) {
                        if (weatherResultBean.getWeather() != null) {
                            listener.onFinish();
                            listener.onSuccess(WeatherDataMapper.map(city, weatherResultBean));
                        }
                    }
                    Context context = controller.context;
                    long lastTime;
                    if (city == null) {
                        lastTime = 0L;
                    } else {
                        // The attempt time is used, not the success time, so a failed request also
                        // pushes the next try back by one interval.
                        lastTime = WeatherPrefs.getLong(context, "city_update_s_f_time." + CityStorage.toCityKey(city), 0L);
                    }
                    boolean needUpdate;
                    // No recorded attempt, including the case of a null city, always triggers an
                    // update.
                    if (lastTime == 0L) {
                        needUpdate = true;
                    } else {
                        long currentTime = System.currentTimeMillis();
                        long interval;
                        if (city == null) {
                            interval = 0L;
                        } else {
                            long savedInterval = WeatherPrefs.getLong(context, "city_update_interval_time." + CityStorage.toCityKey(city), -1L);
                            if (savedInterval == -1L) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                int minute = calendar.get(Calendar.MINUTE);
                                AppConfig baseConfig = AppConfig.getInstance(context);
                                int defaultBaseHour = baseConfig.getInt("weather.widget.update.base.hour", 6);
                                int baseHour = baseConfig.remoteConfig.getInt(baseConfig.configContext, "QaKHglu", defaultBaseHour);
                                if (baseHour <= 0) {
                                    baseHour = 6;
                                }
                                AppConfig delayConfig = AppConfig.getInstance(context);
                                int defaultDelayMin = delayConfig.getInt("weather.widget.update.random.min", 30);
                                int delayMin = delayConfig.remoteConfig.getInt(delayConfig.configContext, "MBbskL", defaultDelayMin);
                                // Example with the defaults, base 6 and delay 30: at minute 0 the
                                // interval is 30*60000 + 6*3600000 = 23,400,000 ms (6.5 h), and at
                                // any other minute it is 21,600,000 ms (6 h). Values of 0 or below
                                // fall back to 6 and 30.
                                interval = minute == 0 ? (delayMin <= 0 ? 30 : delayMin) * 60000L + 3600000L * baseHour : baseHour * 3600000L;
                            } else {
                                // The saved interval is in seconds, so 3600 gives 3,600,000 ms.
                                interval = savedInterval * 1000L;
                            }
                        }
                        // 距上次更新超过间隔或时间异常时需要重新请求
                        needUpdate = !(currentTime - lastTime <= interval && currentTime - lastTime >= 0L);
                    }
                    if (needUpdate) {
                        // The located city, or no city, goes through requestWeather so it is saved
                        // as the auto city. Other cities are requested directly under the same flag.
                        if (city == null || city.isAutoLocation()) {
                            controller.requestWeather(
                                    listener,
                                    city,
                                    flag
                            );
                        } else if (controller.weatherService != null  && !flag.getAndSet(true)) {
                            controller.weatherService.requestWeatherForCity(new WeatherCallbacks.WeatherResultCallback() {
                                @Override
                                public void onSuccess(WeatherResultBean weatherResultBean) {
                                    if (listener != null) {
                                        if (weatherResultBean == null || weatherResultBean.getWeather() == null) {
                                            onError(null);
                                            return;
                                        }
                                        UpdateTimeStore.saveUpdateTime(controller.context, city);
                                        UpdateTimeStore.saveAttemptTime(controller.context, city);
                                        UpdateTimeStore.saveUpdateInterval(controller.context, city, weatherResultBean.getNextTime());
                                        flag.set(false);
                                        listener.onFinish();
                                        listener.onSuccess(WeatherDataMapper.map(city, weatherResultBean));
                                    }
                                }

                                @Override
                                public void onError(ServerException e) {
                                    if (listener != null) {
                                        UpdateTimeStore.saveAttemptTime(controller.context, city);
                                        flag.set(false);
                                        listener.onFinish();
                                        listener.onError(e);
                                    }
                                }
                            }, city);
                        }
                    } else {
                        // When no refresh is due and no cached weather existed, the flag is set
                        // false and the listener gets onFinish and onError(null), so it is not
                        // left waiting.
                        if (weatherResultBean == null || weatherResultBean.getWeather() == null) {
                            flag.set(false);
                            listener.onFinish();
                            listener.onError(null);
                        }
                    }
                }
            }
        }, city);
    }
}
