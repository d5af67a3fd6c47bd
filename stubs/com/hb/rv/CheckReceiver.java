// Stand-in for the HummingBird plugin SDK's update-check receiver: there is no plugin update server, so nothing is registered.
package com.hb.rv;

import android.content.Context;

public final class CheckReceiver {
    public static void register(Context context) {
    }
}
