package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * A {@link FileEntry} for a path on local storage, as the file browser lists it.
 */
public class DirectoryFileSource extends FileItem {

    public DirectoryFileSource(String path) {
        super(path);
    }

    public DirectoryFileSource(File file) {
        this(file.getAbsolutePath());
    }

    public DirectoryFileSource(Context context, String path) {
        this(path);
        this.context = context;
    }

    /** The entry called name inside parent. */
    public DirectoryFileSource(Context context, FileItem parent, String name) {
        this(context, new File(parent.getPath(), name).getAbsolutePath());
    }

    /** Creates the folder; a parent that cannot be written gives a PermissionException. */
    public void mkdir(FileItem.FileCallback callback) {
        File dir = getFile();
        File parent = dir.getParentFile();
        if (parent != null && !parent.canWrite()) {
            callback.onError(new PermissionException(parent.getPath()));
        } else if (dir.mkdir()) {
            callback.onSuccess();
        } else {
            callback.onError(new IOException("Cannot create " + dir));
        }
    }

    /** The containing folder, or null at the file-system root. */
    public DirectoryFileSource getParentSource() {
        return (DirectoryFileSource) getParent();
    }
}
