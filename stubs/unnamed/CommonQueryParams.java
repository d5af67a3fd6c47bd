// Stand-in for the weather SDK's vendor helper that adds the common query parameters: client id, system and its version.
package unnamed;

import android.content.Context;
import android.os.Build;

public final class CommonQueryParams {
    private static final CommonQueryParams instance = new CommonQueryParams();

    public static CommonQueryParams a() {
        return instance;
    }

    /** extra, when given, is one more "key=value" pair. */
    public String a(Context context, String clientId, String extra) {
        String params = "clientId=" + clientId + "&os=android&osVersion=" + Build.VERSION.SDK_INT;
        return extra == null ? params : params + "&" + extra;
    }
}
