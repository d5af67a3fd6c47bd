/*
 * Serves weather to callers by three routes: a remote model fetch through LocationWeatherLoader, a
 * cached read through CityWeatherLoader or DaoHelper, and a refresh that races a location lookup
 * against a timed fetch. Every route ends by posting to handler, so callbacks arrive on the main
 * thread, except loadFromJson, which calls back on the caller's thread. The refresh path shares
 * the locating flag, locationTracker and refreshToken between locateCity and refreshLater.
 * Whichever of the first fix or the five-second timer comes first acts; the other is cancelled or
 * ignored. Only loadFromJson calls saveResult in this class.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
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
import java.util.Calendar;
import java.util.List;

import unnamed.ResultListeners.WeatherResultListener;
import unnamed.WeatherCallbacks.CityInfoCallback;
import unnamed.WeatherCallbacks.WeatherCallback;
import unnamed.WeatherCallbacks.WeatherResultCallback;

/**
 * Central repository for weather data access — coordinates remote weather
 * fetching, location lookup and cached weather queries through
 * {@link DaoHelper}, delivering results on the main thread.
 */
public final class WeatherRepository {

    private static WeatherRepository instance = null;
    /**
     * Tracker of the most recent locateCity call; a new call stops this one's updates before
     * replacing it.
     */
    public LocationFinder locationTracker;
    /**
     * Every result is posted here, so callbacks run on the main thread. The delayed refresh is
     * posted with refreshToken, so removing it leaves the other posts in place.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only its identity matters: it tags the delayed refresh, so
     * removeCallbacksAndMessages(refreshToken) targets that post alone.
     */
    private final Object refreshToken = new Object();
    /**
     * Becomes true once the first location fix or the timed refresh has acted in the current
     * refresh. Both refresh entry points reset it to false before starting, and a fix that finds
     * it true only stops the tracker.
     */
    private boolean locating = false;

    private WeatherRepository() {
    }

    public static WeatherRepository getInstance() {
        if (instance == null) {
            instance = new WeatherRepository();
        }
        return instance;
    }

    /**
     * Pass-through to DaoHelper.getInstance, used by the save path, the cached query and
     * QueryDeleteRunnable.
     */
    public static DaoHelper getDao(Context context) {
        return DaoHelper.getInstance(context);
    }

    public final void saveResult(final Context context, final WeatherResultBean result,
                                 final CityInfo cityInfo) {
        // The DaoHelper is fetched on the calling thread; only the save itself runs on
        // RequestExecutor. No callback reports when or whether the save finished.
        final DaoHelper dao = getDao(context);
        RequestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dao.saveResult(result, cityInfo);
            }
        });
    }

    public final void queryCachedWeather(final Context context, final WeatherCallback callback,
                                         final CityInfo cityInfo) {
        // The DAO query runs on the executor thread, off the main thread. Only the conversion and
        // the callback are posted back to handler.
        RequestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final DbWeatherResultBean cachedBean = getDao(context)
                        .returnQueryDataByCity(cityInfo);
                if (cachedBean != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            WeatherResultBean resultBean = null;
                            if (cachedBean != null) {
                                // Top-level fields are copied one to one from the database row
                                // into a new WeatherResultBean. Each nested part below is
                                // converted only when the row holds it.
                                resultBean = new WeatherResultBean(
                                        cachedBean.getId(),
                                        cachedBean.getCityId(),
                                        cachedBean.getPubdate(),
                                        cachedBean.getTimeOut(),
                                        cachedBean.getNextTime(),
                                        cachedBean.getCity(),
                                        cachedBean.getTown(),
                                        cachedBean.getState(),
                                        cachedBean.getCountry(),
                                        cachedBean.getRegion(),
                                        cachedBean.getShowSource(),
                                        cachedBean.getWeatherid(),
                                        cachedBean.getCncode(),
                                        cachedBean.getCurrentTime(),
                                        cachedBean.getUtc()

                                );
                                // Without a stored weather part, resultBean is delivered with only
                                // its top-level fields set.
                                DbWeatherBean weatherBean = cachedBean.getWeather();
                                if (weatherBean != null) {
                                    WeatherBean weather = new WeatherBean(
                                            weatherBean.getId(),
                                            weatherBean.getAtmosphereid(),
                                            weatherBean.getAstronomyid(),
                                            weatherBean.getWarnid(),
                                            weatherBean.getWindid(),
                                            weatherBean.getTemp(),
                                            weatherBean.getFeels_like(),
                                            weatherBean.getUv_index(),
                                            weatherBean.getUv_desc(),
                                            weatherBean.getMax(),
                                            weatherBean.getMin(),
                                            weatherBean.getCode(),
                                            weatherBean.getConvertCode(),
                                            weatherBean.getDescription(),
                                            weatherBean.getDate(),
                                            weatherBean.getDailyDesc()

                                    );
                                    resultBean.setWeather(weather);
                                    DbAstronomyBean astronomyBean = weatherBean.getAstronomy();
                                    if (astronomyBean != null) {
                                        // For this and every nested bean below, the first argument
                                        // is weatherBean.getId(), the parent weather row's id, not
                                        // an id of the child row.
                                        weather.setAstronomy(new AstronomyBean(
                                                weatherBean.getId(),
                                                astronomyBean.getSunrise(),
                                                astronomyBean.getSunset()
                                        ));
                                    }
                                    DbAtmosphereBean atmosphereBean = weatherBean.getAtmosphere();
                                    if (atmosphereBean != null) {
                                        weather.setAtmosphere(new AtmosphereBean(
                                                weatherBean.getId(),
                                                atmosphereBean.getHumidity(),
                                                atmosphereBean.getVisibility()

                                                ));
                                    }
                                    // An absent or empty stored forecast still yields a list, so
                                    // setForecast always receives a non-null list, empty in that
                                    // case.
                                    List<ForecastBean> forecastBeans = new ArrayList<>();
                                    if (weatherBean.getForecast() == null ||
                                            weatherBean.getForecast().size() == 0) {

                                    } else {
                                        for (DbForecastBean dbFBean :
                                                weatherBean.getForecast()) {
                                            forecastBeans.add(new ForecastBean(
                                                    weatherBean.getId(),
                                                    dbFBean.getForecastid(),
                                                    dbFBean.getMax(),
                                                    dbFBean.getMin(),
                                                    dbFBean.getDay(),
                                                    dbFBean.getDate(),
                                                    dbFBean.getCode(),
                                                    dbFBean.getWspd(),
                                                    dbFBean.getDirection(),
                                                    dbFBean.getDaycode(),
                                                    dbFBean.getNightcode()
                                                    ));
                                        }
                                    }
                                    weather.setForecast(forecastBeans);
                                    // Same rule for hourly entries: setHour24_wth always gets a
                                    // list, kept in the order getHour24_wth returns the rows.
                                    List<Hour24WthBean> hourBeans = new ArrayList<>();
                                    if (weatherBean.getHour24_wth() == null ||
                                            weatherBean.getHour24_wth().size() == 0) {

                                    } else {
                                        for (DbHour24WthBean dbHBean :
                                                weatherBean.getHour24_wth()) {
                                            hourBeans.add(new Hour24WthBean(
                                                    weatherBean.getId(),
                                                    dbHBean.getHour24wthid(),
                                                    dbHBean.getTemp(),
                                                    dbHBean.getCode(),
                                                    dbHBean.getPrec(),
                                                    dbHBean.getWspd(),
                                                    dbHBean.getDirection(),
                                                    dbHBean.getHour(),
                                                    dbHBean.getIsTimeOut()
                                                    ));
                                        }
                                    }
                                    weather.setHour24_wth(hourBeans);
                                    // Warn and wind are left unset on the result when the row has
                                    // none.
                                    DbWarnBean warnBean = weatherBean.getWarn();
                                    if (warnBean != null) {
                                        weather.setWarn(new WarnBean(
                                                weatherBean.getId(),
                                                warnBean.getCode(),
                                                warnBean.getTitle(),
                                                warnBean.getDesc(),
                                                warnBean.getStartHour(),
                                                warnBean.getEndHour(),
                                                warnBean.getIconUrl(),
                                                warnBean.getBgUrl()

                                        ));
                                    }
                                    DbWindBean windBean = weatherBean.getWind();
                                    if (windBean != null) {
                                        weather.setWind(new WindBean(
                                                weatherBean.getId(),
                                                windBean.getSpeed(),
                                                windBean.getDirection(),
                                                windBean.getCardinal()
                                               ));
                                    }

                                }
                            }
                            // Runs on the main thread because this Runnable was posted to handler.
                            callback.onSuccess(resultBean);
                        }
                    });
                } else {
                    // The empty case is posted as well, so callers get the callback on the main
                    // thread either way.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Plain remote fetch with no fallback. Both outcomes from LocationWeatherLoader are re-posted
     * to the main thread unchanged, so a null success reaches the callback as null.
     */
    private void fetchRemote(final Context context, final WeatherResultCallback callback,
                             CityInfo cityInfo, BasicModel basicModel) {
        LocationWeatherLoader fetcher = new LocationWeatherLoader(context);
        fetcher.loadWeather(new WeatherResultListener() {
            @Override
            public void onSuccess(final WeatherResultBean result) {
                // Posting means the callback never runs on the loader's thread, whatever thread
                // that is.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(final ServerException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        }, cityInfo, basicModel);
    }

    /**
     * Reads the city's cached weather, with no request; every fallback chain ends here, and its
     * outcome is final.
     */
    public final void loadCachedByCity(Context context, final WeatherResultCallback callback, CityInfo cityInfo) {
        // The BasicModel argument is null because this read passes no model to CityWeatherLoader;
        // both outcomes are posted to the main thread.
        CityWeatherLoader fetcher = new CityWeatherLoader(context);
        fetcher.loadWeather(new WeatherResultListener() {
            @Override
            public void onSuccess(final WeatherResultBean result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(final ServerException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        }, cityInfo, null);
    }

    /**
     * With isRefresh, schedules a fetch 5 seconds later and starts a location lookup. The first
     * fix, or a lookup that fails at once, cancels that fetch. Without isRefresh, a single model
     * fetch uses cityInfo as given.
     */
    public final void loadWeatherByCity(final Context context, final CityInfo cityInfo,
                                        final WeatherResultCallback callback,
                                        final BasicModel basicModel, boolean isRefresh) {
        if (isRefresh) {
            // Reset before scheduling, so a new refresh starts a fresh race even when an earlier
            // one had already set locating.
            locating = false;
            // The timer is scheduled before the lookup starts, so a lookup that fails
            // synchronously inside locateCity, through its catch, can already cancel it. In the
            // reverse order that failure would leave the timer standing and cause a second fetch.
            refreshLater(context, cityInfo, callback, basicModel);
            // When cityInfo is non-null, locateCity passes that same object back as info, so the
            // id and coordinate changes below mutate the caller's CityInfo.
            locateCity(context, new CityInfoCallback() {
                @Override
                public void onLocated(CityInfo info) {
                    // A zero city id means no city, so the fetch uses coordinates. Otherwise only
                    // one key is kept: if WeatherUtils.isNearby holds for the fix, the id stays and
                    // the coordinates are zeroed; if not, the id is zeroed so the fix is used.
                    if (info.getCityId() == 0) {
                        // The no-fix path lands here too when locateCity supplies a fresh
                        // CityInfo. The fetch may then go out with neither an id nor coordinates
                        // set.
                        fetchRemote(context, callback, info, basicModel);
                    } else {
                        // Example: a fix for city id 101 for which isNearby holds is fetched by id
                        // 101 with lat and lon 0. If isNearby is false, it is fetched by its lat
                        // and lon with id 0.
                        boolean nearbyLocation = WeatherUtils.isNearby(context, info.getLon(), info.getLat());
                        if (nearbyLocation) {
                            info.setLat(0);
                            info.setLon(0);
                        } else {
                            info.setCityId(0);
                        }
                        fetchRemote(context, callback, info, basicModel);
                    }
                }
            }, cityInfo);
        } else {
            // Non-refresh path: no timer, no lookup, and locating is left as it was.
            fetchRemote(context, callback, cityInfo, basicModel);
        }
    }

    public final void loadWeatherAtLocation(final Context context, final CityInfo cityInfo,
                                            final WeatherResultCallback callback,
                                            final BasicModel basicModel, boolean isRefresh) {
        if (isRefresh) {
            locating = false;
            // Same ordering as loadWeatherByCity: the timer first, so an immediate lookup failure
            // can cancel it.
            refreshLater(context, cityInfo, callback, basicModel);
            locateCity(context, new CityInfoCallback() {
                @Override
                public void onLocated(CityInfo info) {
                    // Same key selection as loadWeatherByCity, but each fetch falls back to a
                    // read of the city's cached weather on an error or a null result.
                    if (info.getCityId() == 0) {
                        fetchRemoteFallback(context, callback, info, basicModel);
                    } else {
                        boolean nearbyLocation = WeatherUtils.isNearby(context, info.getLon(), info.getLat());
                        // Unlike in loadWeatherByCity, a failed fetch after this choice still ends
                        // in the cached read for the same, already mutated, info.
                        if (nearbyLocation) {
                            info.setLat(0);
                            info.setLon(0);
                        } else {
                            info.setCityId(0);
                        }
                        fetchRemoteFallback(context, callback, info, basicModel);
                    }
                }
            }, cityInfo);
        } else {
            // Without refresh, the given cityInfo is fetched as is, still falling back to the
            // cache.
            fetchRemoteFallback(context, callback, cityInfo, basicModel);
        }
    }

    /**
     * Starts a new LocationFinder on the network provider. A real fix reaches listener only while
     * locating is false. The null-location path is not guarded by locating, and it leaves the flag
     * unchanged.
     */
    private void locateCity(final Context context, final CityInfoCallback listener, final CityInfo userCity) {
        // An earlier lookup that is still running is stopped before its tracker is replaced.
        if (locationTracker != null) {
            locationTracker.stopUpdates();
        }
        // The callback is attached before the provider is queried, so the catch below can report a
        // failure through it.
        locationTracker = new LocationFinder();
        locationTracker.callback =
                new LocationFinder.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        if (location != null) {
                            // Removes the scheduled refreshLater, so a real fix takes precedence over the
                            // timed fetch.
                            handler.removeCallbacksAndMessages(refreshToken);
                            // A fix after the first one, or after the timed refresh ran, only
                            // stops updates. locating is never reset here, only by the next
                            // refresh call.
                            if (locating) {
                                if (locationTracker != null) {
                                    locationTracker.stopUpdates();
                                }
                            } else {
                                // Claims the refresh: the timed fetch has just been removed, and
                                // later fixes will be ignored.
                                locating = true;
                                double lon = location.getLongitude();
                                double lat = location.getLatitude();
                                // Without a user city, a new CityInfo carries only the fix;
                                // otherwise the caller's object is updated in place and passed
                                // back.
                                if (userCity == null) {
                                    CityInfo info = new CityInfo();
                                    info.setLon(lon);
                                    info.setLat(lat);
                                    info.setLocation(location);
                                    listener.onLocated(info);
                                } else {
                                    userCity.setLon(lon);
                                    userCity.setLat(lat);
                                    userCity.setLocation(location);
                                    listener.onLocated(userCity);
                                }
                                // The coordinates are written to preferences as strings only after
                                // the listener has returned.
                                WeatherSdkPrefs.putPreference(context, "weather_location_longitude",
                                        String.valueOf(lon));
                                WeatherSdkPrefs.putPreference(context, "weather_location_latitude",
                                        String.valueOf(lat));
                            }

                        } else {
                            // A null location also cancels the timed fetch, so the listener's
                            // fetch is the only one. Because locating stays false, a later real
                            // fix would still reach the listener and start another fetch.
                            handler.removeCallbacksAndMessages(refreshToken);
                            if (userCity == null) {
                                CityInfo info = new CityInfo();
                                listener.onLocated(info);
                            } else {
                                listener.onLocated(userCity);
                            }
                        }
                    }
                };
        LocationFinder finder = locationTracker;
        try {
            // Only the network provider is used. If it is disabled, no request is made and nothing
            // throws, so neither the listener nor the timer cancel runs, and the five-second
            // refresh is the only fetch.
            finder.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (finder.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                finder.listener = finder.new SingleUpdateListener();
                // Asks for updates every 1000 ms with no minimum distance; finder.listener
                // receives them.
                finder.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, finder.listener);
            }
        } catch (Throwable e) {
            // Any failure (e.g. missing permission) is reported as "no location".
            if (finder.callback != null) {
                // Any Throwable, including a null LocationManager, is routed into the
                // null-location path above. That path cancels the timer and passes userCity, or a
                // fresh CityInfo, to the listener.
                finder.callback.onLocation(null);
            }
        }
    }

    /**
     * Fallback for when no fix arrives within 5000 ms. Scheduling it first removes an earlier
     * refresh that is still pending.
     */
    private void refreshLater(final Context context, final CityInfo userCity,
                              final WeatherResultCallback callback, final BasicModel basicModel) {
        handler.removeCallbacksAndMessages(refreshToken);
        // Posting with refreshToken as the token is what lets locateCity's
        // removeCallbacksAndMessages(refreshToken) cancel this single post. The time is on the
        // uptimeMillis clock that postAtTime expects, here 5000 ms ahead.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Marks the race as taken, so a fix arriving after this only stops the tracker.
                locating = true;
                if (userCity != null) {
                    // Chooses between id and coordinates by time slot: hours 6–11 read the hour1
                    // key, 12–17 hour2, 18–23 hour3, and 0–5 always count as not today. Example:
                    // at 14:30 the hour2 timestamp is read; if it falls on today, the city id is
                    // kept and lat and lon are zeroed, otherwise the id is zeroed.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    boolean isToday;
                    if (hour >= 6 && hour < 12) {
                        // The -1 passed is the fallback, and a parsed value of -1 counts as not
                        // today.
                        Long longDate = Long.parseLong(WeatherSdkPrefs.getPreference(context,
                                "weather_location_hour1", -1));
                        isToday = longDate != null && longDate != -1
                                && DateUtils.isToday(longDate);
                    } else if (hour >= 12 && hour < 18) {
                        Long longDate = Long.parseLong(WeatherSdkPrefs.getPreference(context,
                                "weather_location_hour2", -1));
                        isToday = longDate != null && longDate != -1
                                && DateUtils.isToday(longDate);
                    } else if (hour >= 18 && hour < 24) {
                        Long longDate = Long.parseLong(WeatherSdkPrefs.getPreference(context,
                                "weather_location_hour3", -1));
                        isToday = longDate != null && longDate != -1
                                && DateUtils.isToday(longDate);
                    } else {
                        isToday = false;
                    }
                    // When isToday holds, the fetch goes out by city id with zeroed coordinates;
                    // otherwise it is a coordinate fetch with id 0.
                    if (isToday) {
                        userCity.setLat(0);
                        userCity.setLon(0);
                    } else {
                        userCity.setCityId(0);
                    }
                }
                // A null userCity skips the key choice and is handed to the fallback fetch as
                // null.
                fetchRemoteFallback(context, callback, userCity, basicModel);
            }
        }, refreshToken, SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Tries the model fetch first. A null result or any error falls back to loadCachedByCity, so
     * the model fetch's error never reaches the callback.
     */
    private void fetchRemoteFallback(final Context context, final WeatherResultCallback callback,
                                     final CityInfo userCity, final BasicModel basicModel) {
        LocationWeatherLoader fetcher = new LocationWeatherLoader(context);
        fetcher.loadWeather(new WeatherResultListener() {
            @Override
            public void onSuccess(final WeatherResultBean result) {
                // Example: with a network error and no cached row, the callback receives the error
                // from loadCachedByCity, not the first one.
                if (result == null) {
                    // loadCachedByCity posts to handler itself, so this branch does not wrap it in
                    // handler.post.
                    loadCachedByCity(context, callback, userCity);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            public void onError(final ServerException e) {
                // The first fetch's exception e is dropped here.
                loadCachedByCity(context, callback, userCity);
            }

        }, userCity, basicModel);
    }

    public static void logDebug(String message) {
        AppLogger.log(message);
    }

    /**
     * Parses a token-supplied JSON string as BaseModel<DataBean> and answers synchronously on the
     * calling thread, unlike the other load methods. It reports code 1000 when parsing fails or
     * yields null, and 1002 when data or its result is missing.
     */
    public static void loadFromJson(final Context context, final WeatherResultCallback callback,
                                    final String jsonStr) {
        WeatherRefresher parser = new WeatherRefresher(context);
        BaseModel baseModel;
        try {
            // The anonymous TypeToken subclass keeps the generic DataBean type so Gson builds the
            // nested data. Only JsonParseException is caught, so other runtime failures propagate
            // to the caller.
            baseModel = parser.gson.fromJson(jsonStr,
                    new TypeToken<BaseModel<DataBean>>() {
                    }.getType());
        } catch (JsonParseException e) {
            baseModel = null;
        }
        if (baseModel == null) {
            callback.onError(new ServerException(1000, "未知错误"));
        } else if (baseModel.getData() == null || ((DataBean) baseModel.getData()).getResult() == null) {
            callback.onError(new ServerException(1002, "服务器异常"));
        } else {
            WeatherResultBean result = WeatherRefresher.processWeatherResult(parser.context,
                    (DataBean) baseModel.getData());
            // The result is saved with a new CityInfo through saveResult, asynchronously, so the
            // callback below does not wait for the save.
            getInstance().saveResult(parser.context, result, new CityInfo());
            callback.onSuccess(result);
        }
    }

}
