package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.swirl.fm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-level helpers: installed-package checks, opening the market or a web page, the files another
 * app shares, and the invitation to get this app.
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
     * hotspot by ssid_format, "Share-" + the user's name + "-" + a suffix, as WebShareActivity reads
     * it back.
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

    /** The type code (see {@link CheckableFile#getType()}) of an entry id, which is its absolute path. */
    public static int getTypeFromId(String id) {
        return new CheckableFile(new java.io.File(id)).getType();
    }

    /**
     * The files behind shared uris: a file uri's own file, a media uri's file when it can be read,
     * else a copy of the content in the app's cache. Uris that cannot be read are left out.
     */
    public static ArrayList<CheckableFile> toFileItems(Context context, ArrayList<Uri> uris, String mimeType) {
        ArrayList<CheckableFile> items = new ArrayList<>();
        for (Uri uri : uris == null ? new ArrayList<Uri>() : uris) {
            File file = uri == null ? null : "file".equals(uri.getScheme()) ? new File(uri.getPath()) : fromContent(context, uri);
            if (file != null && file.isFile()) {
                items.add(new CheckableFile(file));
            }
        }
        return items;
    }

    private static File fromContent(Context context, Uri uri) {
        String path = null;
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                path = data < 0 ? null : cursor.getString(data);
                name = display < 0 || cursor.getString(display) == null ? name : cursor.getString(display);
            }
        } catch (Exception ignored) {
        }
        if (path != null && new File(path).canRead()) {
            return new File(path);
        }
        File copy = new File(new File(context.getCacheDir(), "share"), new File(String.valueOf(name)).getName());
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /** Where a friend gets this app: its store page. */
    public static String getShareHost(Context context) {
        return context.getString(cn.torbedex.R.string.gp_url);
    }

    /** Opens a text message with the text; false when no app sends one. */
    public static boolean sendSms(Context context, String text) {
        return startIfHandled(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text));
    }

    /** Opens a new e-mail with the subject and text; false when no app writes one. */
    public static boolean sendEmail(Context context, String subject, String text) {
        return startIfHandled(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text));
    }

    /** Offers the invitation text to the apps that share text. */
    public static void shareToApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.choose_share_type_sms_type_sms_content, getShareHost(activity)));
        ActivityStarter.start(activity, Intent.createChooser(intent, activity.getString(R.string.transfer_send_friend_hit)));
    }

    private static boolean startIfHandled(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null && ActivityStarter.start(context, intent);
    }
}
