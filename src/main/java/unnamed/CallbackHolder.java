package unnamed;

/**
 * Holder for a generic completion callback.
 */
public final class CallbackHolder<T> {
    /**
     * Signals completion without a result or error detail attached.
     */
    public interface Callback {
        void onComplete();
    }
}
