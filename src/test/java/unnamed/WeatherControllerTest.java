/*
 * Drives WeatherController against a local weather server that each test starts and that the
 * "sl.weather.host" system property points at. Every answer reaches one shared UpdateListener,
 * which appends "finish" and then either "city temp" or "error code" to heard. Each answer
 * therefore adds two entries, and settle waits for twice the number of answers expected.
 * Robolectric's main looper is idled by hand to run posted and delayed work, while network answers
 * arrive on other threads and are polled for. Further tests cover city storage, the home-screen
 * widget and WeatherUtils' condition, icon and time helpers.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.swirl.fm.R;
import com.swirl.fm.Screens;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ConnectionPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather module's calls through WeatherController against the weather service stand-in on
 * 127.0.0.1, which the "sl.weather.host" setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per callback, in arrival order, and shared across threads: callbacks add to it and
     * the test thread reads it.
     */
    private final List<String> heard = new ArrayList<>();
    private WeatherServer service;
    private WeatherController weather;

    /**
     * Records each callback as text, so a whole exchange can be compared with one toString, e.g.
     * "[finish, error 404]"; an onError with no exception records "error null".
     */
    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onFinish() {
            heard.add("finish");
        }

        @Override
        public void onSuccess(WeatherData data) {
            heard.add(data.cityName + " " + data.temp);
        }

        @Override
        public void onError(ServerException e) {
            heard.add("error " + (e == null ? null : e.code));
        }
    };

    /**
     * A new server per test, with the host property set before the controller is obtained, so
     * requests go to this test's server.
     */
    @Before
    public void setUp() throws Exception {
        service = new WeatherServer();
        System.setProperty("sl.weather.host", service.getHost());
        weather = WeatherController.getInstance(app);
    }

    /**
     * Releasing comes before the server stops, so lookups and delayed fetches end before the
     * server they would call goes away.
     */
    @After
    public void tearDown() {
        weather.release();
        service.stop();
        System.clearProperty("sl.weather.host");
    }

    /**
     * Waits until heard holds 2 × answers entries; settle(2) waits for four.
     */
    private void settle(int answers) throws InterruptedException {
        Screens.until(() -> heard.size() >= 2 * answers);
    }

    /**
     * fetchWeather answers through a callback, with null when nothing is stored. The answered flag
     * separates "answered with null" from "not answered yet", so a null return means an empty
     * cache. The one-element arrays let the lambda hand values back to the test thread.
     */
    private WeatherResultBean cached(CityInfo city) throws InterruptedException {
        final WeatherResultBean[] result = new WeatherResultBean[1];
        final boolean[] answered = new boolean[1];
        weather.fetchWeather(bean -> {
            result[0] = bean;
            answered[0] = true;
        }, city);
        Screens.until(() -> answered[0]);
        assertTrue(answered[0]);
        return result[0];
    }

    /**
     * The controller's lookup is watched through this provider's listener list on the shadow, so
     * enabling it decides whether a lookup can register.
     */
    private LocationManager locations(boolean networkOn) {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkOn);
        return locations;
    }

    /**
     * Builds the same "city temp" text that onSuccess records, so a stored bean can be matched
     * against what the listener heard.
     */
    private static String temp(WeatherResultBean bean) {
        return bean.getCity() + " " + bean.getWeather().getTemp();
    }

    /**
     * The server answers the simulated location with city 1002, "Sydney", as the asserts below
     * show. The result must be stored under that id, saved as the current city with the
     * auto-location mark, and heard exactly once.
     */
    @Test
    public void locatedCityIsFetchedForTheFixSavedAsAutoCityAndCached() throws Exception {
        LocationManager locations = locations(true);
        AtomicBoolean flag = new AtomicBoolean();
        weather.requestWeather(listener, null, flag);
        // Runs the posted request so its location listener is registered before simulateLocation;
        // without this the simulated location would reach no listener.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.9);
        fix.setLongitude(151.2);
        fix.setTime(System.currentTimeMillis());
        // Both clocks are set to now, so the simulated location carries current times.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        settle(1);
        // The fix removed the 5 s fallback fetch: one answer only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        WeatherResultBean sydney = cached(new CityInfo(1002, "Sydney"));
        assertEquals(2, heard.size());
        assertEquals("finish", heard.get(0));
        assertEquals(temp(sydney), heard.get(1));
        // The flag handed to requestWeather reads false once the request has ended.
        assertFalse(flag.get());
        CityInfo current = CityStorage.getCurrentCity(app);
        assertEquals(1002, current.getCityId());
        assertTrue(current.isAutoLocation());
    }

    /**
     * After release no listener remains. Six seconds of looper time plus a real pause give any
     * delayed fetch room to run and answer; heard staying empty shows none did.
     */
    @Test
    public void releaseStopsTheLocationLookupAndItsFallbackFetch() throws Exception {
        LocationManager locations = locations(true);
        weather.requestWeather(listener, null, new AtomicBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listener while the lookup runs, the baseline the release is checked against.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        weather.release();
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }

    /**
     * Two back-to-back requests leave a single registered listener, so the second replaced the
     * first instead of adding to it.
     */
    @Test
    public void aSecondLookupStopsTheFirst() {
        LocationManager locations = locations(true);
        weather.requestWeather(listener, null, new AtomicBoolean());
        weather.requestWeather(listener, null, new AtomicBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    /** The device's check that Robolectric leaves out: no location permission, no updates. */
    @Implements(LocationManager.class)
    public static class CheckedLocationManager extends ShadowLocationManager {
        /**
         * Only this four-argument overload is checked, and only for ACCESS_COARSE_LOCATION.
         * Without it, the call throws SecurityException before anything registers; with it, the
         * call goes on to Robolectric's own registration.
         */
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            if (RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no location permission");
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    /**
     * With both location permissions denied, registration throws at once and the request goes on
     * to a single fetch with no place. The later six seconds of looper time and real pause show
     * that no delayed fetch adds a second answer.
     */
    @Test
    @Config(shadows = CheckedLocationManager.class)
    public void locationFailingAtOnceFetchesOnce() throws Exception {
        locations(true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        weather.requestWeather(listener, null, new AtomicBoolean());
        settle(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a place the service answers 400, once.
        assertEquals("[finish, error 400]", heard.toString());
    }

    /**
     * A forced refresh stores the server's whole answer: offset "+08:00" and 24 hourly entries,
     * the first with isTimeOut 0. Cleanup deletes the stored answer asynchronously, so the loop
     * polls for up to ten seconds before the final null check.
     */
    @Test
    public void savedCityIsFetchedCachedAndItsCacheDeleted() throws Exception {
        CityInfo beijing = new CityInfo(1001, "Beijing");
        new ForcedRefreshTask(weather, listener, beijing).run();
        settle(1);
        WeatherResultBean stored = cached(beijing);
        assertEquals("Beijing", stored.getCity());
        assertEquals("+08:00", stored.getUtc());
        assertEquals(24, stored.getWeather().getHour24_wth().size());
        assertEquals(0, stored.getWeather().getHour24_wth().get(0).getIsTimeOut());
        assertEquals("[finish, " + temp(stored) + "]", heard.toString());

        new CityCleanupTask(weather, beijing).run();
        long end = System.currentTimeMillis() + 10000;
        while (cached(beijing) != null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertNull(cached(beijing));
    }

    /**
     * The first refresh comes right after a forced fetch, so only the stored answer is given.
     * Waiting for two answers leaves time for a network answer to follow, and exactly two entries
     * show none came. Backdating the last request time makes a second fetch due: four entries, the
     * third being its "finish".
     */
    @Test
    public void refreshTaskShowsTheCacheAndAsksAgainOnlyWhenDue() throws Exception {
        CityInfo beijing = new CityInfo(1001, "Beijing");
        new ForcedRefreshTask(weather, listener, beijing).run();
        settle(1);
        heard.clear();
        AtomicBoolean flag = new AtomicBoolean();
        new WeatherRefreshTask(weather, listener, beijing, flag).run();
        settle(2);
        // Asked a moment ago, with the service's next update half an hour off or more: the cache only.
        assertEquals(2, heard.size());

        heard.clear();
        // 2 × 3600 × 1000 = 7,200,000 ms, so the last request under the city's key reads as two
        // hours old.
        WeatherPrefs.putLong(app, "city_update_s_f_time.1001", System.currentTimeMillis() - 2 * 3600 * 1000L);
        new WeatherRefreshTask(weather, listener, beijing, flag).run();
        settle(2);
        assertEquals(4, heard.size());
        assertEquals("finish", heard.get(2));
        assertFalse(flag.get());
    }

    /**
     * With no city the task starts a located-city request, and with no active network that request
     * ends as error 1001.
     */
    @Test
    public void refreshTaskWithNoCityAsksForTheLocatedCity() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new WeatherRefreshTask(weather, listener, null, new AtomicBoolean()).run();
        settle(1);
        assertEquals("[finish, error 1001]", heard.toString());
    }

    /**
     * City 9999 is unknown to the server, which answers 404. Then, with no active network,
     * requestWeather ends as error 1001.
     */
    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        new ForcedRefreshTask(weather, listener, new CityInfo(9999, "Atlantis")).run();
        settle(1);
        assertEquals("[finish, error 404]", heard.toString());

        heard.clear();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        weather.requestWeather(listener, null, new AtomicBoolean());
        settle(1);
        assertEquals("[finish, error 1001]", heard.toString());
    }

    /**
     * With no listener nothing reaches heard, so the controller's own requesting flag is polled
     * instead. The next forced refresh then answering shows that the flag was cleared. A
     * listener-less requestWeather with no network must also clear the flag it was given.
     */
    @Test
    public void requestsWithoutAListenerClearTheirFlags() throws Exception {
        CityInfo beijing = new CityInfo(1001, "Beijing");
        new ForcedRefreshTask(weather, null, beijing).run();
        Screens.until(() -> !weather.requesting.get());
        new ForcedRefreshTask(weather, listener, beijing).run();
        settle(1);
        assertEquals(2, heard.size());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AtomicBoolean flag = new AtomicBoolean();
        weather.requestWeather(null, null, flag);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flag.get());
    }

    /**
     * After a 404, every pooled connection is idle, so the error response was closed and its
     * connection went back to OkHttp's pool.
     */
    @Test
    public void errorAnswersGiveTheirConnectionBack() throws Exception {
        new ForcedRefreshTask(weather, listener, new CityInfo(9999, "Atlantis")).run();
        settle(1);
        ConnectionPool pool = BaseWeatherService.getHttpClient().connectionPool();
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
    }

    /**
     * The stored auto-city id 1003 is not in the list, which holds only 1001, so saving auto city
     * 1002 adds it as "1002auto".
     */
    @Test
    public void locatedCityJoinsTheListWhenTheOldAutoKeyIsGone() {
        WeatherPrefs.putLong(app, "key_weather_auto_city_id", 1003);
        CityStorage.addCityId(app, "1001");
        CityStorage.saveAutoCity(app, new CityInfo(1002, "Sydney"));
        assertTrue(CityStorage.loadCityIds(app).contains("1002auto"));
    }

    /**
     * A new widget first shows "--" for the temperature. After Beijing is stored and fetched, a
     * forced widget refresh fills the city, the temperature with "°", the condition text from the
     * weather_condition array at the answer's convert code, and the matching icon. The widget
     * updates asynchronously, so the test polls until the city text appears.
     */
    @Test
    public void widgetShowsTheCurrentCityOrTheEmptyState() throws Exception {
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WeatherWidgetProvider.class, R.layout.weather_widget);
        // The home screen asks the new widget to update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, WeatherWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        shadowOf(Looper.getMainLooper()).idle();
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals("--", ((TextView) view.findViewById(R.id.weather_temp)).getText().toString());

        CityInfo beijing = new CityInfo(1001, "Beijing");
        CityStorage.addCityId(app, "1001");
        CityStorage.saveCity(app, beijing, "1001");
        new ForcedRefreshTask(weather, listener, beijing).run();
        settle(1);
        WeatherResultBean stored = cached(beijing);
        weather.refreshWidgets(true);
        Screens.until(() -> ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget)
                .findViewById(R.id.weather_city)).length() > 0);
        view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        int code = stored.getWeather().getConvertCode();
        assertEquals("Beijing", ((TextView) view.findViewById(R.id.weather_city)).getText().toString());
        assertEquals(stored.getWeather().getTemp() + "°", ((TextView) view.findViewById(R.id.weather_temp)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.weather_condition)[code],
                ((TextView) view.findViewById(R.id.weather_condition)).getText().toString());
        assertEquals(WeatherIcons.getWeatherIconId(app, app.getResources(), code),
                shadowOf(((ImageView) view.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void conditionTextsAndIconsFollowTheCodes() {
        assertEquals("Sunny", WeatherUtils.getConditionText(app, 32));
        assertEquals("Not available", WeatherUtils.getConditionText(app, 3200));
        assertEquals("--", WeatherUtils.getConditionText(app, 99));
        assertEquals(R.drawable.weather_25, WeatherIcons.getWeatherIconId(app, app.getResources(), 32));
        assertEquals(R.drawable.weather_13, WeatherIcons.getWeatherIconId(app, app.getResources(), 46));
    }

    @Test
    public void cityHourFollowsTwoDigitUtcOffsets() {
        for (String utc : new String[]{"+10:00", "-11:00", "+08:00"}) {
            int cityHour = Calendar.getInstance(TimeZone.getTimeZone("GMT" + utc)).get(Calendar.HOUR_OF_DAY);
            assertEquals(utc, cityHour, WeatherUtils.getLocalCalendar(utc).get(Calendar.HOUR_OF_DAY));
        }
    }

    @Test
    public void cityTimeKeepsTheMinutesOfHalfHourOffsets() {
        for (String utc : new String[]{"+05:30", "-09:30"}) {
            Calendar city = Calendar.getInstance(TimeZone.getTimeZone("GMT" + utc));
            Calendar local = WeatherUtils.getLocalCalendar(utc);
            assertEquals(utc, city.get(Calendar.HOUR_OF_DAY) * 60 + city.get(Calendar.MINUTE),
                    local.get(Calendar.HOUR_OF_DAY) * 60 + local.get(Calendar.MINUTE));
        }
    }

    @Test
    public void sunTimesInAnotherFormatCountAsNight() {
        WeatherResultBean bean = new Gson().fromJson("{\"utc\":\"+08:00\",\"weather\":{\"astronomy\":"
                + "{\"sunrise\":\"06:12\",\"sunset\":\"18:40\"}}}", WeatherResultBean.class);
        assertEquals(27, WeatherUtils.adjustCodeForSunPeriod(bean, 28));
    }
}
