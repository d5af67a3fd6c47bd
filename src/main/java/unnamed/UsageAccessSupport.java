package unnamed;

import android.os.Build;

/**
 * Usage access (usage stats) exists from Android 5.0.
 */
public final class UsageAccessSupport {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
