package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.swirl.fm.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Asked when a pasted file's name is already taken in the target folder: paste it under another
 * name (a free one is offered and may be edited), replace the existing file, or skip it.
 */
public class NameClashDialog extends BaseDialog implements View.OnClickListener {
    private final FileItem file;
    private final NameClashListener listener;
    private final EditText nameInput;

    /** items: the target folder's entries, whose names the offered name avoids. */
    public NameClashDialog(Context context, FileItem file, ArrayList items, NameClashListener listener) {
        super(context);
        this.file = file;
        this.listener = listener;
        setContentView(R.layout.dialog_paste_name_clash);
        String name = file.getFile().getName();
        ((TextView) findViewById(R.id.clashMessage)).setText(context.getString(R.string.dialog_filemanager_paste_name_exists, name));
        nameInput = (EditText) findViewById(R.id.clashName);
        nameInput.setText(freeName(name, items));
        findViewById(R.id.clashSkip).setOnClickListener(this);
        findViewById(R.id.clashReplace).setOnClickListener(this);
        findViewById(R.id.clashRename).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (v.getId() == R.id.clashRename && name.isEmpty()) {
            return;
        }
        dismiss();
        if (v.getId() == R.id.clashRename) {
            listener.onRename(file, name);
        } else if (v.getId() == R.id.clashReplace) {
            listener.onReplace(file, file.getFile().getName());
        } else {
            listener.onCancel();
        }
    }

    /** "a.txt" gives "a (1).txt", then "a (2).txt"..., the first that no item is named. */
    private static String freeName(String name, ArrayList items) {
        HashSet<String> taken = new HashSet<>();
        for (Object item : items) {
            taken.add(((FileItem) item).getFile().getName());
        }
        String free = name;
        for (int n = 1; taken.contains(free); n++) {
            free = FileItem.numberedName(name, n);
        }
        return free;
    }

    public interface NameClashListener {
        void onRename(FileItem file, String name);

        /** name: the taken name, which the pasted file replaces. */
        void onReplace(FileItem file, String name);

        /** The file is skipped. */
        void onCancel();
    }
}
