package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.swirl.fm.R;

/**
 * Shown while a large paste runs: the item being pasted and how many of the files are done.
 * Cancel tells the listener, which stops the paste before its next item.
 */
public class PasteProgressDialog extends AlertDialogBuilder {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final int total;

    public PasteProgressDialog(Context context, int total, final CancelListener listener) {
        super(context);
        this.total = total;
        setCancelable(false);
        setTitle(R.string.dialog_filemanager_paste_progress_title);
        setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });
    }

    /** remaining: files still to paste; item: the clipboard item being pasted. Any thread. */
    public void updateProgress(final int remaining, final FileItem item) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                setMessage(getContext().getString(R.string.dialog_filemanager_paste_progress, item.getFile().getName(), total - remaining, total));
            }
        });
    }

    public interface CancelListener {
        void onCancel();
    }
}
