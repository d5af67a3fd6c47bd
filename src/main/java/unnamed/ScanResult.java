package unnamed;

import java.io.File;

/** A file found by {@link FolderResult#scan}, under the name it is shared by. */
public class ScanResult {
    public String name;
    public File file;

    public ScanResult(File file) {
        this.file = file;
        this.name = file.getName();
    }
}
