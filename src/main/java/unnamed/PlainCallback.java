package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Callback handler for general JSON responses where only success/failure matters.
 * Subclasses must handle both outcomes separately.
 */
public abstract class PlainCallback extends JsonResponseHandler {

    public PlainCallback(Context context) {
        super(context);
    }

    /**
     * Any response that parses counts as success, whatever its error code; only unreadable
     * responses reach onFailureNoRetry.
     */
    @Override
    public final void onApiResult(final int code, JSONObject json) {
        onSuccess();
    }

    @Override
    public final void onFailure() {
        onFailureNoRetry();
    }

    public abstract void onSuccess();

    public abstract void onFailureNoRetry();
}
