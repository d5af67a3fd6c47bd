package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A file found inside a folder to share; its name is its path below the folder's parent. */
public class FolderResult extends ScanResult {

    public FolderResult(String name, File file) {
        super(name, file);
    }

    /**
     * The files an item stands for: a file itself, or every file in a folder and its subfolders.
     * Hidden ones come as HiddenResult.
     */
    public static List<ScanResult> scan(FileItem2 item) {
        List<ScanResult> results = new ArrayList<>();
        File file = item.getFile();
        if (file != null && file.isDirectory()) {
            scan(file, file.getName(), file.isHidden(), results);
        } else if (file != null && file.exists()) {
            results.add(file.isHidden() ? new HiddenResult(file.getName(), file) : new ScanResult(file.getName(), file));
        }
        return results;
    }

    private static void scan(File dir, String name, boolean hidden, List<ScanResult> results) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String childName = name + File.separator + child.getName();
            boolean childHidden = hidden || child.isHidden();
            if (child.isDirectory()) {
                scan(child, childName, childHidden, results);
            } else {
                results.add(childHidden ? new HiddenResult(childName, child) : new FolderResult(childName, child));
            }
        }
    }
}
