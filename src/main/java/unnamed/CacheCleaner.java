package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A folder of decoded thumbnails under the app's cache dir, so a list does not decode the same
 * image again after a restart.
 */
public final class CacheCleaner {

    /** Names the folder, e.g. "history" for cache/history. */
    public static final class DiskCacheBuilder {
        final File dir;

        public DiskCacheBuilder(Context context, String name) {
            dir = new File(context.getCacheDir(), name);
        }

        public DiskCacheBuilder(Context context, String name, float maxFraction) {
            this(context, name);
        }
    }

    private final File dir;

    private CacheCleaner(File dir) {
        this.dir = dir;
    }

    public static CacheCleaner create(DiskCacheBuilder builder) {
        builder.dir.mkdirs();
        return new CacheCleaner(builder.dir);
    }

    /** Null when nothing is stored under the key. */
    Bitmap get(String key) {
        File file = new File(dir, key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    void put(String key, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // not stored; decoded again next time
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
