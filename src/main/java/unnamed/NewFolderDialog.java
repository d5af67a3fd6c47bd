package unnamed;

import android.content.Context;

import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks the name of a new folder in parent. The name is checked as a rename's is: not empty, no
 * special character, not a name that one of items (the folder's entries) already has.
 */
public class NewFolderDialog extends RenameDialog {

    public NewFolderDialog(Context context, final FileItem parent, ArrayList items, final NewFolderListener listener) {
        super(context, new FileItem(new File(parent.getFile(), context.getString(R.string.dialog_filemanager_new_folder_name)).getPath()), items, new RenameListener() {
            @Override
            public void onRename(FileItem folder, String name) {
                listener.onFolderSelected(new FileItem(new File(parent.getFile(), name).getPath()));
            }
        });
    }

    public interface NewFolderListener {
        /** folder: the folder to make, not made yet. */
        void onFolderSelected(FileItem folder);
    }
}
