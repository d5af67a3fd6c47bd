package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's Wi-Fi hotspot, reached through WifiManager's hidden hotspot methods: its state, its
 * configuration, switching it, and the address it gives this phone.
 */
public final class WifiApUtils {
    public static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    /** Names of the network interfaces a hotspot runs on. */
    private static final String[] AP_INTERFACES = {"ap", "swlan", "softap", "wlan"};
    /** Whether the app switched the hotspot on, so that it switches it off again. */
    private static boolean opened;

    private WifiApUtils() {
    }

    /** The hotspot state a state-change broadcast carries: 11 off, 13 on; 14 (failed) if none. */
    public static int getApState(Intent intent) {
        return intent.getIntExtra("wifi_state", 14);
    }

    public static IntentFilter createFilter() {
        return new IntentFilter(ACTION_WIFI_AP_STATE_CHANGED);
    }

    public static boolean isApEnabled(WifiManager wifiManager) {
        return Boolean.TRUE.equals(call(wifiManager, "isWifiApEnabled"));
    }

    public static WifiConfiguration getApConfig(WifiManager wifiManager) {
        return (WifiConfiguration) call(wifiManager, "getWifiApConfiguration");
    }

    /** Switches the hotspot on under the SSID name; false where the system lets no app do it. */
    static boolean openAp(WifiManager wifiManager, String name) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = name;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        opened = setApEnabled(wifiManager, config, true);
        return opened;
    }

    /** Switches off the hotspot that openAp switched on. */
    static void closeOpenedAp(Context context) {
        if (opened) {
            opened = false;
            setApEnabled((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), null, false);
        }
    }

    private static boolean setApEnabled(WifiManager wifiManager, WifiConfiguration config, boolean enabled) {
        try {
            Object done = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(wifiManager, config, enabled);
            return Boolean.TRUE.equals(done);
        } catch (Exception e) {
            return false;
        }
    }

    private static Object call(WifiManager wifiManager, String method) {
        try {
            return WifiManager.class.getMethod(method).invoke(wifiManager);
        } catch (Exception e) {
            return null;
        }
    }

    /** The name the user gave the phone, else its model. */
    public static String getDeviceName(Context context) {
        String name = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * This phone's IPv4 address on its hotspot interface; where it has none, the address that the
     * setting ap_default_ip names.
     */
    public static String getLocalIp(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (String prefix : AP_INTERFACES) {
                    if (face.isUp() && face.getName().startsWith(prefix)) {
                        for (InetAddress address : Collections.list(face.getInetAddresses())) {
                            if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                                return address.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return context.getString(cn.torbedex.R.string.ap_default_ip);
    }

    /** Opens the system's hotspot settings, where the user switches the hotspot on. */
    public static void enable(Activity activity) {
        try {
            activity.startActivity(new Intent().setClassName("com.android.settings", "com.android.settings.TetherSettings"));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
