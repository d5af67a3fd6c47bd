package unnamed;

import android.app.Dialog;

/**
 * Shows a dialog only when it is not showing, and dismisses it only when it is.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Returns whether the dialog is showing now. */
    public static boolean show(Dialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog.isShowing();
    }

    public static void dismiss(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
