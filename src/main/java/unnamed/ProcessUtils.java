/*
 * Finds the name of the current process once and caches it. On Android 9 and later it asks
 * Application.getProcessName. When that is unavailable or empty, it reads /proc/self/cmdline.
 * getCurrentProcessName returns the same cached value.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;

/**
 * Name of the process this code runs in; the main process carries the package name.
 */
public final class ProcessUtils {
    /**
     * Null means not looked up yet. After the first call it holds the name, or "" when both
     * lookups failed, so a failed lookup is not repeated.
     */
    private static String processName;

    private ProcessUtils() {
    }

    public static String getProcessName() {
        if (processName == null) {
            String name = null;
            // Application.getProcessName exists only from API 28 (P).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            }
            if (TextUtils.isEmpty(name)) {
                name = readCmdline();
            }
            processName = name == null ? "" : name;
        }
        return processName;
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    /** /proc/self/cmdline holds the process name, padded with NUL bytes. */
    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            // read returns -1 on an empty stream; the loop then never runs and the name is "".
            int length = in.read(buffer);
            int end = 0;
            // Stops at the first NUL byte, so only the first entry of the command line is kept.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8").trim();
        } catch (Exception e) {
            // Any failure gives null, and getProcessName then caches "".
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
