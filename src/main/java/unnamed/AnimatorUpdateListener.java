package unnamed;

/**
 * Listener that receives each update of a ValueAnimatorCompat through onResult.
 */
public interface AnimatorUpdateListener {
    void onResult(ValueAnimatorCompat result);
}
