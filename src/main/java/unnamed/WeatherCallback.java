package unnamed;

/**
 * Callback that receives a single Animator2 result through onResult.
 */
public interface WeatherCallback {
    void onResult(Animator2 result);
}
