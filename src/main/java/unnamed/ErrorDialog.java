package unnamed;

import android.content.Context;

import com.swirl.fm.R;

import java.util.ArrayList;

/**
 * Lists the items a paste did not finish, read from the list each time the dialog shows.
 */
public class ErrorDialog extends AlertDialogBuilder {
    /** The text above the names; the caller may switch it (no space left) before showing. */
    public int messageResId = R.string.dialog_filemanager_paste_failed_content;
    private final ArrayList items;

    public ErrorDialog(Context context, ArrayList items) {
        super(context);
        this.items = items;
        setTitle(R.string.dialog_filemanager_paste_failed_title);
        setPositiveButton(android.R.string.ok, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StringBuilder text = new StringBuilder(getContext().getString(messageResId));
        for (Object item : items) {
            text.append('\n').append(((FileItem) item).getFile().getName());
        }
        setMessage(text);
    }
}
