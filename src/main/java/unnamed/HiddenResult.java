package unnamed;

import java.io.File;

/** A found file that is hidden, or lies in a hidden folder. */
public class HiddenResult extends ScanResult {

    public HiddenResult(String name, File file) {
        super(name, file);
    }
}
