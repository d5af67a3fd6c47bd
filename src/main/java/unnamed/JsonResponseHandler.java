package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Extended {@link BaseRequest} that parses the JSON response, reads the error code
 * and message, and delegates handling to {@link #onApiResult(int, JSONObject)}.
 * Falls back to {@link #onFailure()} when the response cannot be read.
 */
public abstract class JsonResponseHandler extends BaseRequest {
    public JsonResponseHandler(Context context) {
        super(context);
    }

    @Override
    public final void onResponse(JSONObject json) {
        // Both "error_code" and "error_msg" must be present with the right types. Otherwise, or
        // when json is null, onFailure runs. An exception thrown from onApiResult is also caught
        // and ends in onFailure.
        try {
            final int code = json.getInt("error_code");
            String msg = json.getString("error_msg");
            onApiResult(code, json);
        } catch (Exception e) {
            onFailure();
        }
    }

    public abstract void onApiResult(int code, JSONObject json);
}
