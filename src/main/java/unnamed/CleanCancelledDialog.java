package unnamed;

import android.app.Activity;

import com.swirl.fm.R;

/**
 * Tells that the clean stopped before every item was done; OK closes it.
 */
public class CleanCancelledDialog extends AlertDialogBuilder {

    public CleanCancelledDialog(Activity activity) {
        super(activity);
        setMessage(R.string.disk_clean_cancelled);
        setPositiveButton(android.R.string.ok, null);
    }
}
