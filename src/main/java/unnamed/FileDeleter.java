package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers: deletes files and folders, and picks the newer of a config file's two copies,
 * the one shipped in assets and the one downloaded into the files folder. A copy's version is
 * the number after its "version" key (JSON "version": 3 or properties version=3), 0 without
 * one, and -1 when the copy is missing.
 */
public final class FileDeleter {
    private static final Pattern VERSION = Pattern.compile("\"?version\"?\\s*[:=]\\s*\"?(\\d+)");

    private FileDeleter() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static int getAssetVersion(Context context, String name) {
        try {
            return readVersion(context.getAssets().open(name));
        } catch (IOException e) {
            return -1;
        }
    }

    /** With deleteBroken, a copy that cannot be read is deleted. */
    public static int getFileVersion(String path, boolean deleteBroken) {
        File file = new File(path);
        if (!file.isFile()) {
            return -1;
        }
        try {
            return readVersion(new FileInputStream(file));
        } catch (IOException e) {
            if (deleteBroken) {
                file.delete();
            }
            return -1;
        }
    }

    /** The asset copy when it is strictly newer, else the downloaded one. */
    public static InputStream openStream(Context context, String name) throws IOException {
        File file = context.getFileStreamPath(name);
        if (getAssetVersion(context, name) > getFileVersion(file.getAbsolutePath(), false)) {
            return context.getAssets().open(name);
        }
        return new FileInputStream(file);
    }

    private static int readVersion(InputStream in) throws IOException {
        try {
            Matcher matcher = VERSION.matcher(FileUtil.readStream(in));
            return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        } finally {
            in.close();
        }
    }
}
