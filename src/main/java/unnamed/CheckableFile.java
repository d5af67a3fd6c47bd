package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * A file shown in a pick list: its path, its check mark and its row in the list. The typed lists
 * (pictures, history, downloads) extend it.
 */
public class CheckableFile implements Serializable {
    public String path;
    public boolean checked;
    /** Row of the item within its list or group. */
    public int position;

    public CheckableFile() {
    }

    public CheckableFile(File file) {
        path = file.getAbsolutePath();
    }

    public File getFile() {
        return path == null ? null : new File(path);
    }

    /**
     * The type codes FileShareTracker names: 17 folder, 11 video, 12 image, 13 music, 14 app,
     * 18 document; 0 for anything else.
     */
    public int getType() {
        File file = getFile();
        if (file == null) {
            return 0;
        }
        if (file.isDirectory()) {
            return 17;
        }
        String mime = FileUtil.getMimeType(path.toLowerCase());
        if (mime == null) {
            return 0;
        }
        if (mime.startsWith("video/")) {
            return 11;
        }
        if (mime.startsWith("image/")) {
            return 12;
        }
        if (mime.startsWith("audio/")) {
            return 13;
        }
        return mime.endsWith("package-archive") ? 14 : 18;
    }
}
