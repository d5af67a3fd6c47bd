/*
 * Bridges a city lookup's listener to the caller's CityResultCallback, passing the success bean or
 * the ServerException through unchanged.
 */
package unnamed;

import com.weathersdk.weather.domain.model.city.CityResultBean;

import unnamed.ResultListeners.CityResultListener;
import unnamed.WeatherCallbacks.CityResultCallback;

/**
 * Re-posts both outcomes through the repository's main-thread handler, so callbacks run on the
 * main thread. WeatherController.release() drops those still pending.
 */
public final class CityResultForwarder implements CityResultListener {

    final WeatherRepository repository;
    final CityResultCallback callback;

    public CityResultForwarder(WeatherRepository repository, CityResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final CityResultBean result) {
        // The result is captured as final so the posted Runnable can deliver it later. The
        // callback runs on a later turn of the main loop, never inside this listener call.
        repository.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public final void onError(final ServerException e) {
        repository.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
