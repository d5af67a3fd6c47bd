package unnamed;

import java.io.Serializable;

/**
 * A file or folder as the lists, scanners and comparators see it.
 */
public interface FileEntry extends Serializable {

    String getPath();

    String getName();

    boolean isDirectory();

    /** Bytes; 0 for a folder. */
    long getSize();

    long getLastModified();

    /** The entry's id: its absolute path. */
    String getId();

    /** The containing folder, or null at the file-system root. */
    FileEntry getParentEntry();
}
