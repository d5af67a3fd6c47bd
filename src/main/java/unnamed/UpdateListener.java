package unnamed;

/**
 * Hears how a weather request ends: onFinish first, then onSuccess with the city's weather, or
 * onError with the failure (null when the answer held no weather).
 */
public interface UpdateListener {
    void onFinish();

    void onSuccess(WeatherData data);

    void onError(ServerException e);
}
