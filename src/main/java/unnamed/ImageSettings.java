package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where photos are looked for: the camera, pictures and download folders of every storage root.
 */
public final class ImageSettings {
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_DOWNLOADS};
    private static ImageSettings instance;

    public static synchronized ImageSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ImageSettings();
        }
        return instance;
    }

    /** Absolute folder paths, each ending in a separator so that it matches only whole names. */
    public List<String> getScanPaths() {
        List<String> paths = new ArrayList<>();
        for (String root : ExternalStorage.getExternalStoragePaths()) {
            for (String folder : FOLDERS) {
                paths.add(new File(root, folder).getAbsolutePath() + File.separator);
            }
        }
        return paths;
    }
}
