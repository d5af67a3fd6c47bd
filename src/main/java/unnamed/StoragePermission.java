/*
 * Checks through the support library whether the app holds the write-external-storage permission;
 * only a grant gives true.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may read and write shared storage.
 */
public final class StoragePermission {
    private StoragePermission() {
    }

    public static boolean isGranted(Context context) {
        // Any other result, such as a denial, gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
