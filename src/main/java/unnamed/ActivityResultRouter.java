package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Brings the storage-access request back to the list that waits on it: request opens the app's
 * settings page, where the user can grant storage access, and the activity's result for it says
 * whether the access is granted now.
 */
public final class ActivityResultRouter {
    public static final int REQUEST_STORAGE_ACCESS = 4097;
    private static final ActivityResultRouter instance = new ActivityResultRouter();

    private ActivityResultRouter() {
    }

    public static ActivityResultRouter get() {
        return instance;
    }

    /** Whether the request code is this router's. */
    public static boolean owns(int requestCode) {
        return requestCode == REQUEST_STORAGE_ACCESS;
    }

    public void request(Activity activity) {
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(settings, REQUEST_STORAGE_ACCESS);
    }

    /** For the router's own request: whether storage access is granted now. */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return owns(requestCode) && StoragePermission.isGranted(AppContextHolder.getContext());
    }
}
