package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import bolts.Task;

/**
 * A file or folder on local storage. The downloads list shows its name, detail line (the day it
 * last changed) and category; the file browser lists, renames, deletes and pastes it. Two items
 * are equal when they name the same path.
 */
public class FileItem extends CheckableFile implements FileEntry {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String name;
    public String detail;
    public int category;
    /** The screen the item was listed for; not kept when the item is serialized. */
    public transient Context context;
    /** The name a paste gives the copy instead of the item's own; null keeps the name. */
    public String targetName;
    /** A paste may replace a file of the same name; otherwise the copy gets a free name. */
    public boolean overwrite;

    public FileItem(String path) {
        super(new File(path));
        refresh();
    }

    /** Reads the name and the detail line again, after the file changed. */
    public void refresh() {
        File file = getFile();
        name = file.getName();
        detail = DateFormat.getDateInstance().format(new Date(file.lastModified()));
    }

    /** Callbacks of rename, delete and mkdir. */
    public interface FileCallback {
        void onError(Exception error);

        void onSuccess();
    }

    /** Callbacks of pasteTo, all on the main thread. */
    public interface PasteCallback {
        void onError(Exception error);

        /** One more file was copied; the argument is the item being pasted. */
        void onComplete(FileItem item);

        /** The item was pasted; the argument is the copy. */
        void onSuccess(FileItem target);
    }

    public interface ListCallback {
        void onLoaded(List<FileItem> files);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The name a paste gives the copy: the chosen targetName, else the item's name. */
    public String getBaseName() {
        return targetName != null ? targetName : name;
    }

    @Override
    public boolean isDirectory() {
        return getFile().isDirectory();
    }

    public boolean exists() {
        return getFile().exists();
    }

    /** Bytes; 0 for a folder. */
    @Override
    public long getSize() {
        return isDirectory() ? 0 : getFile().length();
    }

    @Override
    public long getLastModified() {
        return getFile().lastModified();
    }

    @Override
    public String getId() {
        return path;
    }

    @Override
    public FileEntry getParentEntry() {
        return getParent();
    }

    /** The containing folder, or null at the file-system root. */
    public FileItem getParent() {
        String parent = getFile().getParent();
        return parent == null ? null : new DirectoryFileSource(parent);
    }

    /** The category the list gave, else the type found from the name. */
    @Override
    public int getType() {
        return category != 0 ? category : super.getType();
    }

    /** Renames the item to newPath, which must not be taken yet (a change of case may be). */
    public void rename(String newPath, FileCallback callback) throws PermissionException {
        File file = getFile();
        checkWritable(file.getParentFile());
        File target = new File(newPath);
        if ((!target.exists() || newPath.equalsIgnoreCase(path)) && file.renameTo(target)) {
            path = target.getAbsolutePath();
            name = target.getName();
            callback.onSuccess();
        } else {
            callback.onError(new IOException("Cannot rename " + path));
        }
    }

    /** Deletes the file, or the folder with all it holds; callback may be null. */
    public void delete(FileCallback callback) throws PermissionException {
        File file = getFile();
        checkWritable(file.getParentFile());
        boolean deleted = deleteAll(file);
        if (callback != null) {
            if (deleted) {
                callback.onSuccess();
            } else {
                callback.onError(new IOException("Cannot delete " + path));
            }
        }
    }

    private static boolean deleteAll(File file) {
        return FileDeleter.delete(file) || !file.exists();
    }

    /**
     * Copies the item to target on the calling thread; a folder is merged into a folder of the
     * same name. A file in the way is replaced with overwrite, else the copy takes a free name
     * such as "a (1).txt". A target folder that cannot be written gives a PermissionException.
     */
    public void pasteTo(FileItem target, final PasteCallback callback) {
        try {
            checkWritable(target.getFile().getParentFile());
            File copy = copy(getFile(), target.getFile(), callback);
            final FileItem pasted = copy.equals(target.getFile()) ? target : new DirectoryFileSource(copy);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(pasted);
                }
            });
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }

    private File copy(File source, File target, final PasteCallback callback) throws IOException {
        if (source.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(target, child.getName()), callback);
                }
            }
            return target;
        }
        if (target.exists() && !overwrite) {
            target = freeName(target);
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        target.setLastModified(source.lastModified());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(FileItem.this);
            }
        });
        return target;
    }

    private static File freeName(File file) {
        File free = file;
        for (int i = 1; free.exists(); i++) {
            free = new File(file.getParentFile(), numberedName(file.getName(), i));
        }
        return free;
    }

    /** "a.txt" and 2 give "a (2).txt". */
    static String numberedName(String name, int n) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot) : name + " (" + n + ")";
    }

    private static void checkWritable(File dir) throws PermissionException {
        if (dir != null && !dir.canWrite()) {
            throw new PermissionException(dir.getPath());
        }
    }

    /** Lists the folder in the background and hands the entries to callback on that thread. */
    public void loadFiles(final boolean showHidden, final ListCallback callback) {
        Task.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(listFiles(showHidden, null));
            }
        });
    }

    /**
     * The folder's entries that pass filter (all with a null filter); hidden ones only with
     * showHidden. Empty when the folder cannot be read.
     */
    public List<FileItem> listFiles(boolean showHidden, ItemFilter filter) {
        List<FileItem> items = new ArrayList<>();
        File[] files = getFile().listFiles();
        if (files != null) {
            for (File file : files) {
                if (showHidden || !file.isHidden()) {
                    FileItem item = new DirectoryFileSource(file);
                    item.context = context;
                    if (filter == null || filter.matchesQuery(item)) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileItem && TextUtils.equals(path, ((FileItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
