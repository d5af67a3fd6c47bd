package unnamed;

import java.io.File;

/** A hidden file or folder met by a scan; shares leave it out. */
public class HiddenResult extends ScanResult {

    public HiddenResult(File file) {
        super(file);
    }
}
