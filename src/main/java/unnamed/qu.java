package unnamed;

import android.content.Context;

/**
 * The ImageRequests entry under its obfuscated name: qu.a(context) is ImageRequests.with(context).
 */
public class qu extends ImageRequests {

    public static GlideRequestManager a(Context context) {
        return with(context);
    }

    /** The same entry under its other obfuscated name. */
    public static GlideRequestManager b(Context context) {
        return with(context);
    }
}
