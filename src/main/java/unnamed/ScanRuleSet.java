package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the junk scans look: one spec per mounted storage root.
 */
public final class ScanRuleSet {

    /** A storage root to scan; rootPath always ends with '/'. */
    public static final class ScanRoot {
        public String rootPath;
    }

    /** Never null; empty when no storage is mounted. */
    public static List<ScanRoot> getFolderSpecs(Context context) {
        List<ScanRoot> specs = new ArrayList<ScanRoot>();
        for (String path : ExternalStorage.getExternalStoragePaths()) {
            ScanRoot spec = new ScanRoot();
            spec.rootPath = path.endsWith("/") ? path : path + "/";
            specs.add(spec);
        }
        return specs;
    }
}
