/*
 * Asks the weather service for one city's weather, but skips the request while the controller's
 * shared requesting flag is already set. On a usable result it records the update time, attempt
 * time and server interval, clears the flag and hands the mapped data to the listener. On an error
 * or a result without weather it records only the attempt time. Both paths clear the flag before
 * calling the listener, so the listener may start another refresh.
 */
package unnamed;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public final class ForcedRefreshTask implements Runnable {
    final WeatherController controller;
    final UpdateListener listener;
    final CityInfo city;

    public ForcedRefreshTask(WeatherController controller, UpdateListener updateListener, CityInfo cityInfo) {
        this.controller = controller;
        this.listener = updateListener;
        this.city = cityInfo;
    }

    @Override
    public void run() {
        // getAndSet claims the flag atomically, so when two tasks run at once only one issues a
        // request.
        if (controller.weatherService != null && !controller.requesting.getAndSet(true)) {
            controller.weatherService.requestWeatherForCity(new WeatherCallbacks.WeatherResultCallback() {
                @Override
                public void onSuccess(WeatherResultBean weatherResultBean) {
                    // A result with no weather is routed through onError(null), so the listener
                    // receives a null exception.
                    if (weatherResultBean == null || weatherResultBean.getWeather() == null) {
                        onError(null);
                        return;
                    }
                    UpdateTimeStore.saveUpdateTime(controller.context, city);
                    UpdateTimeStore.saveAttemptTime(controller.context, city);
                    UpdateTimeStore.saveUpdateInterval(controller.context, city, weatherResultBean.getNextTime());
                    controller.requesting.set(false);
                    if (listener != null) {
                        listener.onFinish();
                        listener.onSuccess(WeatherDataMapper.map(city, weatherResultBean));
                    }
                }

                @Override
                public void onError(ServerException e) {
                    UpdateTimeStore.saveAttemptTime(controller.context, city);
                    controller.requesting.set(false);
                    if (listener != null) {
                        listener.onFinish();
                        listener.onError(e);
                    }
                }
            }, city);
        }
    }
}
