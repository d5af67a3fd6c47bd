package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.swirl.fm.R;

/**
 * Says that the file operation needs storage access, and opens the app's settings page to grant
 * it; the list retries the operation when the page reports the access granted.
 */
public class PermissionHelper extends AlertDialog {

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
