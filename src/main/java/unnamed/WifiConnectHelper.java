package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/** Keeps the app's sockets on a receiver's hotspot, which has no internet of its own. */
public final class WifiConnectHelper {
    private WifiConnectHelper() {
    }

    /** Binds the process to the Wi-Fi network just joined, so the system does not route around it. */
    public static void handleAppWifi() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }
}
