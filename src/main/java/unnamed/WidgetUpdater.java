/*
 * Builds one RemoteViews for the weather_widget layout and pushes it to every placed instance of
 * WeatherWidgetProvider. The three public entry points differ only in what they pass: fresh and
 * stored weather both hand over a WeatherData that fills every field, while showEmpty passes null,
 * which selects the placeholder branch. Each call sets all five views, so a push never depends on
 * what an earlier push showed.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.swirl.fm.R;

/**
 * Pushes weather to the home-screen weather widgets (WeatherWidgetProvider).
 */
public final class WidgetUpdater {

    /**
     * Fresh weather takes the same path as cached weather, so the two look identical on screen.
     */
    public static void showWeather(Context context, WeatherData data) {
        update(context, data);
    }

    /**
     * The stored weather, shown the same way as a fresh one.
     */
    public static void showWeatherCached(Context context, WeatherData data) {
        update(context, data);
    }

    /**
     * No city or no weather yet: the temperature reads "no temperature" and the rest is blank.
     */
    public static void showEmpty(Context context) {
        update(context, null);
    }

    /**
     * A null data selects the placeholder branch; otherwise each field is formatted from
     * WeatherData. For temp 21, min 15 and max 24, the widget shows "21°" and "15° / 24°".
     */
    private static void update(Context context, WeatherData data) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        if (data == null) {
            views.setTextViewText(R.id.weather_city, "");
            views.setTextViewText(R.id.weather_temp, ResourceStrings.getString(context, "no_city_temperature"));
            views.setTextViewText(R.id.weather_range, "");
            views.setTextViewText(R.id.weather_condition, "");
            // Resource id 0 clears the icon, so a condition image from an earlier push does not
            // stay behind.
            views.setImageViewResource(R.id.weather_icon, 0);
        } else {
            views.setTextViewText(R.id.weather_city, data.cityName);
            views.setTextViewText(R.id.weather_temp, data.temp + "°");
            views.setTextViewText(R.id.weather_range, data.min + "° / " + data.max + "°");
            // The condition text and the icon are both derived from the same data.code.
            views.setTextViewText(R.id.weather_condition, WeatherUtils.getConditionText(context, data.code));
            views.setImageViewResource(R.id.weather_icon,
                    WeatherIcons.getWeatherIconId(context, context.getResources(), data.code));
        }
        // With no widget placed, the id array is empty and the update changes nothing.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, WeatherWidgetProvider.class)), views);
    }
}
