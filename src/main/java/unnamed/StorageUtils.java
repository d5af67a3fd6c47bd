/*
 * Reads an asset or a file whole into trimmed UTF-8 text, or copies an asset to a file path. Any
 * IOException becomes null or false. Both readers go through read(), which closes the stream it is
 * given. copyAsset closes its own streams in its finally block.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and copies small asset and data files. */
public final class StorageUtils {

    /** The asset's text, trimmed; null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        try {
            return read(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's text, trimmed; null when it cannot be read. */
    public static String readFile(String path) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so the result is null.
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies an asset to destPath; false on failure. */
    public static boolean copyAsset(Context context, String name, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(name);
            // A file already at destPath is truncated and overwritten.
            out = new FileOutputStream(new File(destPath));
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Either stream can still be null if opening failed; close skips null.
            close(in);
            close(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            // Whitespace at both ends is dropped, so a trailing newline never reaches callers.
            return bytes.toString("UTF-8").trim();
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are swallowed so they cannot replace the result or the exception already
     * under way.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
