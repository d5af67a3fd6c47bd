package unnamed;

import java.io.File;

/** A picture in the picture viewer: a path and a check mark. */
public class FileRecord extends CheckableFile {

    public FileRecord() {
    }

    public FileRecord(File file) {
        super(file);
    }
}
