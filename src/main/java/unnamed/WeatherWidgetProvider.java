package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen weather widget: on each update it shows the stored weather of the current city.
 */
public final class WeatherWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WeatherController.getInstance(context.getApplicationContext()).refreshWidgets(false);
    }
}
