package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.swirl.fm.R;

/**
 * The delete dialog: showProgress opens it while files are deleted, showResult turns it into the
 * result and closes it shortly after.
 */
public final class OperationDialogs {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static AlertDialogBuilder dialog;
    private static final Runnable CLOSE = new Runnable() {
        @Override
        public void run() {
            AlertDialogBuilder shown = dialog;
            dialog = null;
            if (shown != null) {
                DialogHelper.dismiss(shown);
            }
        }
    };

    private OperationDialogs() {
    }

    public static void showProgress(Context context) {
        HANDLER.removeCallbacks(CLOSE);
        CLOSE.run();
        dialog = new AlertDialogBuilder(context).setMessage(R.string.dialog_filemanager_deleting);
        dialog.setCancelable(false);
        DialogHelper.show(dialog);
    }

    /**
     * Shows whether every file was deleted and closes the dialog 0.8 s later; the listener runs when
     * it closes (at once when no dialog is open). Called once per file, so only the last call's
     * result and listener remain.
     */
    public static void showResult(boolean success, DialogInterface.OnDismissListener listener) {
        if (dialog == null) {
            listener.onDismiss(null);
            return;
        }
        dialog.setMessage(success ? R.string.dialog_filemanager_delete_done : R.string.dialog_filemanager_delete_failed);
        dialog.setOnDismissListener(listener);
        HANDLER.removeCallbacks(CLOSE);
        HANDLER.postDelayed(CLOSE, 800);
    }
}
