package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;

import com.swirl.fm.R;

/**
 * Says that the file operation needs storage access, and opens the app's settings page to grant
 * it; the list retries the operation when the page reports the access granted. {@link #get} checks
 * the hotspot that web share needs.
 */
public class PermissionHelper extends AlertDialog {
    private static final Hotspot hotspot = new Hotspot();

    public static Hotspot get() {
        return hotspot;
    }

    /** Whether web share has the hotspot. */
    public static final class Hotspot {
        /** True when the hotspot is on, or when the app could switch it on under the SSID name. */
        public boolean isAllowed(WifiManager wifiManager, String name) {
            return WifiApUtils.isApEnabled(wifiManager) || WifiApUtils.openAp(wifiManager, name);
        }
    }

    public PermissionHelper(final FragmentActivity activity) {
        super(activity);
        setMessage(activity.getString(R.string.storage_permission_needed));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.storage_permission_grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityResultRouter.get().request(activity);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
