// Stand-in for the popup SDK: there are no popups, so init does nothing.
package unnamed;

import android.content.Context;

public final class PopupHelper {
    public static void init(Context context) {
    }
}
