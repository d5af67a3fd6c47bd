package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * App-level helpers: installed-package checks, opening the market or a web page.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** True for users in India: SIM or network country "in", else the locale's country. */
    public static boolean isIndiaAvatarDefault(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return "in".equalsIgnoreCase(country);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a market link, or the market page of a package name; without a market app the page
     * opens in the browser.
     */
    public static boolean openMarket(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String url = target.contains(":") ? target : "market://details?id=" + target;
        if (openUrl(context, url)) {
            return true;
        }
        return url.startsWith("market://details?")
                && openUrl(context, "https://play.google.com/store/apps/details?" + url.substring(17));
    }

    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return ActivityStarter.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The receiver whose hotspot has this SSID, or null when it is not the app's: the app names its
     * hotspot "Share-" + the user's name + "-" + a suffix, as WebShareActivity reads it back.
     */
    public static TransferDevice findDevice(String ssid) {
        ssid = SsidUtils.normalizeSsid(ssid);
        if (ssid == null || !ssid.startsWith("Share-")) {
            return null;
        }
        int end = ssid.lastIndexOf('-');
        if (end <= "Share-".length()) {
            return null;
        }
        return new TransferDevice(ssid, ssid.substring("Share-".length(), end).trim());
    }

    /** The type code (see {@link FileItem2#getType()}) of an entry id, which is its absolute path. */
    public static int getTypeFromId(String id) {
        return new FileItem2(new java.io.File(id)).getType();
    }
}
