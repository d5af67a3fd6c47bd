package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/** One shared background looper for the scanner's handlers and timeouts. */
public final class LooperHolder {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("scan-looper");
            thread.start();
        }
        return thread.getLooper();
    }
}
