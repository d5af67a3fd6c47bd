package unnamed;

import android.os.SystemClock;

/** Drops repeated taps: a click is allowed when the previous allowed click was over 500 ms ago. */
public final class ClickGuard {
    private static final long INTERVAL_MS = 500;
    private static long lastAllowed;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastAllowed != 0 && now >= lastAllowed && now - lastAllowed <= INTERVAL_MS) {
            return false;
        }
        lastAllowed = now;
        return true;
    }

    public static boolean isAllowed() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }
}
