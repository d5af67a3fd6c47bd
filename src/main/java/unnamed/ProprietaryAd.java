package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of proprietary_ad.json. Entries without an "id" are rejected, since the daily shown
 * record is kept by id.
 */
public final class ProprietaryAd {
    public final String id;

    public ProprietaryAd(JSONObject obj) throws JSONException {
        id = obj.getString("id");
    }
}
