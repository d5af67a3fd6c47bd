package unnamed;

import android.content.Context;

import com.belvoto.filemanager.FileExplorerActivity;

/** The main screen's start-up: the file browser's sort order and view saved last time. */
public final class ExplorerHelper {

    private ExplorerHelper() {
    }

    public static void start(FileExplorerActivity activity) {
        Context context = activity.getApplicationContext();
        FileManagerFragment.sortMode = SharedPrefs.getInt(context, "files_recycler_sorter", FileManagerFragment.sortMode);
        FileManagerFragment.isListMode = SharedPrefs.getBoolean(context, "files_recycler_is_list", FileManagerFragment.isListMode);
    }
}
