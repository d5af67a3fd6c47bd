package unnamed;

import org.json.JSONObject;

/**
 * Wrapper around a JSON response, passed to result listeners.
 */
public final class ResultHolder {
    /**
     * Handed unchanged to onResponse; a null body ends in onFailure.
     */
    public JSONObject httpResponse;
}
