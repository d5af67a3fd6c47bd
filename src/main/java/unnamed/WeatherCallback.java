package unnamed;

/**
 * Callback that receives a single ValueAnimatorCompat result through onResult.
 */
public interface WeatherCallback {
    void onResult(ValueAnimatorCompat result);
}
