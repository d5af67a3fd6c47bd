package unnamed;

import java.io.File;

/**
 * A {@link FileEntry} for a path on local storage.
 */
public class DirectoryFileSource implements FileEntry {
    final File file;

    public DirectoryFileSource(File file) {
        this.file = file;
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public long getSize() {
        return file.isDirectory() ? 0 : file.length();
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public String getId() {
        return getPath();
    }

    @Override
    public FileEntry getParentEntry() {
        File parent = file.getParentFile();
        return parent == null ? null : new DirectoryFileSource(parent);
    }
}
