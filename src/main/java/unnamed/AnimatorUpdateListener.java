package unnamed;

/**
 * Listener that receives each update of an ValueAnimatorCompat through onResult.
 */
public interface AnimatorUpdateListener {
    void onResult(ValueAnimatorCompat result);
}
