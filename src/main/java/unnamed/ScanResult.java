package unnamed;

import java.io.File;

/** A file found to share: the name the share list shows and the file. */
public class ScanResult {
    public String name;
    public File file;

    public ScanResult(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
