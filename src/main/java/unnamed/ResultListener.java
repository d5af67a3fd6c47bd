package unnamed;

import android.os.Bundle;

/**
 * Generic callback for delivering a result with optional extras.
 */
public interface ResultListener<T> {
    /**
     * BaseRequest reads only result and ignores extras.
     */
    void onResult(T result, Bundle extras);
}
