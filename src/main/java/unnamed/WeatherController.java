/*
 * Process-wide singleton that ties the WeatherManager to an app context and a main-thread Handler.
 * The constructor sets the manager up with a product model, repository, DAO and API base URL. The
 * request methods then post work to the main looper and report through listener callbacks. release
 * stops location updates, clears pending callbacks and drops the instance, so the next getInstance
 * builds a new one. Callers pass an AtomicBoolean to requestWeather to keep requests from
 * overlapping.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 天气控制器
 */
public final class WeatherController {
    private static WeatherController instance;
    public WeatherManager weatherService;
    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Within this class refreshing and pending are only reset in release; requesting is the flag
     * that ForcedRefreshTask claims.
     */
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    public final AtomicBoolean requesting = new AtomicBoolean(false);
    private final AtomicBoolean pending = new AtomicBoolean(false);

    private WeatherController(final Context context) {
        this.context = context;
        weatherService = WeatherManager.getInstance();
        AppConfig config = AppConfig.getInstance(this.context);
        // The host is read from remote config, with a locally configured default, and becomes the
        // API base URL only if the initialisation below goes ahead.
        String defaultHost = config.get("sl.weather.host", "http://weather.example");
        String host = config.remoteConfig.getString(config.configContext, "Ia17Bfb", defaultHost);
        String productId = AppEnvironment.current == null ? null : AppEnvironment.current.productId;
        WeatherManager manager = weatherService;
        Context applicationContext = context.getApplicationContext();
        BasicModel model = new BasicModel(productId);
        // 仅在 Application 上下文且服务地址有效时初始化
        if (applicationContext != null && applicationContext instanceof Application && host != null) {
            manager.model = model;
            manager.context = applicationContext;
            manager.weatherRepository = WeatherRepository.getInstance();
            WeatherRepository.getDao(applicationContext).initDao();
            ApiConfig.setBaseUrl(host);
        }
    }

    /**
     * 获取实例
     */
    public static WeatherController getInstance(Context context) {
        // Not synchronized: the context from the first call is kept, and later contexts are
        // ignored until release clears the instance.
        if (instance == null) {
            instance = new WeatherController(context);
        }
        return instance;
    }

    /**
     * 释放资源
     */
    public final void release() {
        if (mainHandler != null) {
            // A null token removes every posted runnable, so requests queued by the methods below
            // that have not yet run are dropped.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (weatherService != null) {
            WeatherManager manager = weatherService;
            if (manager.context != null && manager.weatherRepository != null) {
                WeatherRepository repository = manager.weatherRepository;
                if (repository.locationTracker != null) {
                    repository.locationTracker.stopUpdates();
                }
                RequestUrlBuilder.cancelPending();
                if (repository.handler != null) {
                    repository.handler.removeCallbacksAndMessages(null);
                }
            }
            // Runnables that read weatherService afterwards find null and skip their work, except
            // refreshWidgets, which then shows the empty state.
            weatherService = null;
        }
        instance = null;
        refreshing.set(false);
        pending.set(false);
        requesting.set(false);
    }

    /**
     * 请求天气
     */
    public final synchronized void requestWeather(final UpdateListener listener, final CityInfo city, final AtomicBoolean flag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is claimed atomically on the main thread, so a second call made while
                // the first is in flight does nothing until a callback clears the flag.
                if (weatherService != null && !flag.getAndSet(true)) {
                    WeatherManager manager = weatherService;
                    WeatherCallbacks.WeatherResultCallback callback = new WeatherCallbacks.WeatherResultCallback() {
                        @Override
                        public void onSuccess(WeatherResultBean result) {
                            if (result == null || result.getWeather() == null) {
                                onError(null);
                                return;
                            }
                            // The result is treated as the located city. Its id, name, state,
                            // country and country code become the auto city, replacing the
                            // previous one in the saved list, and the times are stored under its
                            // "auto" key.
                            CityInfo data = new CityInfo();
                            data.setCityId(result.getCityId());
                            data.setName(result.getCity());
                            data.setState(result.getState());
                            data.setCountry(result.getCountry());
                            data.setCode(result.getCncode());
                            data.setAutoLocation(true);
                            CityStorage.saveAutoCity(context, data);
                            UpdateTimeStore.saveUpdateTime(context, data);
                            UpdateTimeStore.saveAttemptTime(context, data);
                            UpdateTimeStore.saveUpdateInterval(context, data, result.getNextTime());
                            flag.set(false);
                            if (listener != null) {
                                listener.onFinish();
                                listener.onSuccess(WeatherDataMapper.map(data, result));
                            }
                        }

                        @Override
                        public void onError(ServerException e) {
                            // On failure the attempt time goes to the current city, which is the
                            // live location or the first stored city, and the auto-location flag
                            // is set again.
                            CityInfo data = CityStorage.getCurrentCity(context);
                            UpdateTimeStore.saveAttemptTime(context, data);
                            FlagPrefs.putBoolean(context, "key_weather_auto_location", true);
                            flag.set(false);
                            if (listener != null) {
                                listener.onFinish();
                                listener.onError(e);
                            }
                        }
                    };
                    if (manager.context != null && manager.weatherRepository != null) {
                        manager.requestWeather(callback, city, true);
                    }
                }
            }
        });
    }

    /**
     * 获取天气
     */
    public final void fetchWeather(final WeatherCallbacks.WeatherCallback callback, final CityInfo city) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a service the callback is never invoked.
                if (weatherService != null) {
                    weatherService.getCachedWeather(callback, city);
                }
            }
        });
    }

    /**
     * 刷新数据给桌面
     */
    public final void refreshWidgets(final boolean refreshCurrent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (weatherService == null) {
                    WidgetUpdater.showEmpty(context);
                } else {
                    // With no service or no current city the widgets are emptied; refreshCurrent
                    // chooses between showWeather and showWeatherCached when a cached result has
                    // weather.
                    final CityInfo info = CityStorage.getCurrentCity(context);
                    if (info == null) {
                        WidgetUpdater.showEmpty(context);
                    } else {
                        weatherService.getCachedWeather(new WeatherCallbacks.WeatherCallback() {
                            @Override
                            public void onSuccess(WeatherResultBean result) {
                                if (result != null && result.getWeather() != null) {
                                    if (refreshCurrent) {
                                        WidgetUpdater.showWeather(context, WeatherDataMapper.map(info, result));
                                    } else {
                                        WidgetUpdater.showWeatherCached(context, WeatherDataMapper.map(info, result));
                                    }
                                } else {
                                    WidgetUpdater.showEmpty(context);
                                }
                            }
                        }, info);
                    }
                }
            }
        });
    }
}
