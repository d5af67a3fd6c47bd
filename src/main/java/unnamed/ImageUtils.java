package unnamed;

import com.bumptech.glide.util.Util;

/** Glide's thread checks under another name. */
public final class ImageUtils {

    /** Throws on the main thread. */
    public static void assertBackgroundThread() {
        Util.assertBackgroundThread();
    }
}
