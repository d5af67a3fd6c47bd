package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Callback for responses carrying an API error code and optional data.
 * On a parsed response it passes the code and body on; on failure it delegates to the failure handler.
 */
public abstract class CodeDataCallback extends JsonResponseHandler {

    public CodeDataCallback(Context context) {
        super(context);
    }

    /**
     * The parsed body is passed on together with the code, so subclasses can read data fields as
     * well as the error code.
     */
    @Override
    public final void onApiResult(int code, JSONObject json) {
        onCodeResult(code, json);
    }

    @Override
    public final void onFailure() {
        onFailed();
    }

    public abstract void onCodeResult(int code, JSONObject extras);

    public abstract void onFailed();
}
