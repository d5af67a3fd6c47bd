package unnamed;

import java.io.File;

/** Sizes of files and folder trees. */
public final class FileSizeUtil {

    /** The file's length, or the sum over a folder's tree; 0 for a missing path. */
    public static long getSize(String path) {
        return path == null ? 0L : getSize(new File(path));
    }

    /** Opens a file or folder to every user for reading and running, as a loaded library needs. */
    public static void process(String path) {
        File file = new File(path);
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getSize(child);
            }
        }
        return total;
    }
}
