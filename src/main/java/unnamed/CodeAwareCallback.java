package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Callback handler for responses that carry an API error code alongside data.
 * Subclasses must handle the code and general failure separately.
 */
public abstract class CodeAwareCallback extends JsonResponseHandler {

    public CodeAwareCallback(Context context) {
        super(context);
    }

    /**
     * Only the error code reaches subclasses; the parsed body is dropped, so use another handler
     * when response data is needed.
     */
    @Override
    public final void onApiResult(final int code, JSONObject json) {
        onErrorCode(code);
    }

    @Override
    public final void onFailure() {
        onGeneralFailure();
    }

    public abstract void onGeneralFailure();

    public abstract void onErrorCode(int code);
}
