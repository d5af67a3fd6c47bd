// Stand-in for the tracking SDK's callback types: only the upload counter's callback.
package unnamed;

public final class Callbacks {
    public interface Callback {
        void onCounterUpdated(int value);
    }
}
