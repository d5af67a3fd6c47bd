package unnamed;

import java.io.File;

/** A picture in the picture viewer: a path and a check mark. */
public class FileRecord extends FileItem2 {

    public FileRecord() {
    }

    public FileRecord(File file) {
        super(file);
    }
}
