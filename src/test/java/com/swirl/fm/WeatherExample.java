/*
 * Runs the weather module end to end under Robolectric against a local WeatherServer and prints
 * each answer. The server's host goes into the "sl.weather.host" system property before the
 * WeatherController singleton is fetched. Four requests then run in a fixed order: the located
 * city, from a simulated network fix; a saved city refreshed by ForcedRefreshTask; that city read
 * back through fetchWeather; and an unknown city. Every answer, success or error, increments the
 * shared answers counter, and await(n) blocks on the running total, so each step starts only after
 * the one before it has answered.
 */
package com.swirl.fm;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ForcedRefreshTask;
import unnamed.ServerException;
import unnamed.UpdateListener;
import unnamed.WeatherController;
import unnamed.WeatherData;
import unnamed.WeatherServer;
import unnamed.WeatherUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's weather example, not a test: the weather module's calls against the weather
 * service stand-in on 127.0.0.1, under Robolectric. It prints what each call hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherExample {
    /**
     * Cumulative across all four steps, which is why the awaits ask for 1, 2, 3 and 4 rather than
     * 1 each time.
     */
    private final AtomicInteger answers = new AtomicInteger();

    public static void main(String[] args) {
        StartApp.run(WeatherExample.class);
    }

    @Test
    public void run() throws Exception {
        WeatherServer service = new WeatherServer();
        // Set before getInstance, so anything the controller reads while it is being created
        // already sees the local server's host.
        System.setProperty("sl.weather.host", service.getHost());
        Application app = RuntimeEnvironment.getApplication();
        WeatherController weather = WeatherController.getInstance(app);

        // The located city: the phone's network location is on, and in Sydney.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Asked before any fix exists. The looper is idled so the request's pending main-thread
        // work runs, and only then is the location simulated.
        weather.requestWeather(printer("located city"), null, new AtomicBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.9);
        fix.setLongitude(151.2);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix reads as
        // current by either clock.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        await(1);

        // A saved city, by its id.
        CityInfo beijing = new CityInfo(1001, "Beijing");
        // run() is called directly on the test thread, not handed to an executor.
        new ForcedRefreshTask(weather, printer("saved city"), beijing).run();
        await(2);

        // The same city read back from the cache.
        weather.fetchWeather((WeatherResultBean cached) -> {
            System.out.println("cached: " + cached.getCity() + ", " + cached.getWeather().getTemp() + "°, "
                    + cached.getWeather().getDailyDesc() + ", published " + cached.getPubdate());
            answers.incrementAndGet();
        }, beijing);
        await(3);

        // A city the service does not know.
        new ForcedRefreshTask(weather, printer("unknown city"), new CityInfo(9999, "Atlantis")).run();
        // Either callback raises the count, so this await only proves that some answer came, not
        // which kind.
        await(4);

        // The controller is released before the server stops.
        weather.release();
        service.stop();
    }

    /**
     * Builds a listener that labels each printed line with what. onFinish counts nothing, so each
     * request must end in onSuccess or onError, or its await fails.
     */
    private UpdateListener printer(final String what) {
        return new UpdateListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(WeatherData data) {
                System.out.println(what + ": " + data.cityName + ", " + data.temp + "° (" + data.min + "° to "
                        + data.max + "°), " + WeatherUtils.getConditionText(RuntimeEnvironment.getApplication(), data.code));
                answers.incrementAndGet();
            }

            @Override
            public void onError(ServerException e) {
                // A null exception is printed as "no weather" instead of being dereferenced.
                System.out.println(what + ": " + (e == null ? "no weather" : "error " + e.code + " " + e.getMessage()));
                answers.incrementAndGet();
            }
        };
    }

    /** Runs the main looper until the answers so far have come, for 10 s at most. */
    private void await(int count) throws InterruptedException {
        Screens.until(() -> answers.get() >= count);
        // Screens.until gives up after its time limit, so the count is checked again here to turn
        // a timeout into a failure.
        if (answers.get() < count) throw new AssertionError("no answer");
    }
}
