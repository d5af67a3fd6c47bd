package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A file found inside a shared folder, named by its path from that folder on. */
public class FolderResult extends ScanResult {

    FolderResult(File file, String name) {
        super(file);
        this.name = name;
    }

    /**
     * The files an entry shares: a file itself, or every file inside a folder at any depth. Hidden
     * entries come as HiddenResult and are not looked into.
     */
    public static List<ScanResult> scan(CheckableFile entry) {
        List<ScanResult> results = new ArrayList<>();
        File file = entry.getFile();
        if (file.isHidden()) {
            results.add(new HiddenResult(file));
        } else if (file.isDirectory()) {
            walk(file, file.getName() + "/", results);
        } else if (file.isFile()) {
            results.add(new ScanResult(file));
        }
        return results;
    }

    private static void walk(File folder, String prefix, List<ScanResult> results) {
        File[] children = folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isHidden()) {
                results.add(new HiddenResult(child));
            } else if (child.isDirectory()) {
                walk(child, prefix + child.getName() + "/", results);
            } else {
                results.add(new FolderResult(child, prefix + child.getName()));
            }
        }
    }
}
