/*
 * Runs a deferred removal of one city's stored data by handing a QueryDeleteRunnable to
 * RequestExecutor. It passes along the weather service's repository, a DAO helper for the
 * service's context and the city.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.city.CityInfo;

public final class CityCleanupTask implements Runnable {
    final CityInfo city;
    final WeatherController controller;

    public CityCleanupTask(WeatherController controller, CityInfo city) {
        this.controller = controller;
        this.city = city;
    }

    @Override
    public void run() {
        if (controller.weatherService != null && city != null) {
            WeatherManager manager = controller.weatherService;
            // The handoff happens only when the service, its context and its repository are all
            // present and the city id is nonzero, so an id of 0 is never handed on.
            if (manager.context != null && manager.weatherRepository != null && city != null && city.getCityId() != 0L) {
                WeatherRepository repository = manager.weatherRepository;
                Context appContext = manager.context;
                DaoHelper helper = WeatherRepository.getDao(appContext);
                RequestExecutor.execute(new QueryDeleteRunnable(repository, helper, city, appContext));
            }
        }
    }
}
