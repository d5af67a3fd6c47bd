/*
 * Looks up the cached weather row stored for a city and, if one exists, deletes it in a separate
 * task on RequestExecutor. When nothing is stored for the city, it does nothing.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;

public final class QueryDeleteRunnable implements Runnable {

    final WeatherRepository repository;
    final DaoHelper dao;
    final CityInfo info;
    final Context context;

    public QueryDeleteRunnable(WeatherRepository repository, DaoHelper dao, CityInfo info, Context context) {
        this.repository = repository;
        this.dao = dao;
        this.info = info;
        this.context = context;
    }

    @Override
    public final void run() {
        // The lookup runs on whichever thread calls run(); only the delete is handed to
        // RequestExecutor.
        final DbWeatherResultBean bean = dao.returnQueryDataByCity(info);
        if (bean != null) {
            RequestExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    WeatherRepository.getDao(context).delete(bean);
                }
            });
        }
    }
}
