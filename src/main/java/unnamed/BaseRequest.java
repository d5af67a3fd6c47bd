/*
 * Turns two transport callbacks into abstract hooks: resultListener hands the holder's JSON to
 * onResponse, and retryListener's completion calls onFailure. Subclasses therefore only implement
 * those two methods.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Base class for network requests, handling result delivery and errors.
 * Subclasses implement response and failure handling.
 */
public abstract class BaseRequest {
    public Context context = null;

    public abstract void onResponse(JSONObject json);

    public abstract void onFailure();

    public ResultListener<ResultHolder> resultListener = new ResultListener<ResultHolder>() {
        @Override
        public final void onResult(ResultHolder resultHolder, Bundle resultData) {
            // The extras Bundle is not used; only the holder's httpResponse is passed on.
            onResponse(resultHolder.httpResponse);
        }
    };

    public CallbackHolder.Callback retryListener = new CallbackHolder.Callback() {
        @Override
        public final void onComplete() {
            onFailure();
        }
    };

    public BaseRequest(Context context) {
        this.context = context;
    }
}
