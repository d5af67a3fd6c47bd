package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * A time budget for one level of the storage walk. Armed when a folder is entered, it turns
 * expired once the budget has run out; the time it spends paused does not count. Each arming
 * bumps generation, so a timeout message from an earlier arming is ignored.
 */
public final class ScanToken {
    final String name;
    public final Object lock = new Object();
    public volatile boolean expired;
    public long timeout;
    public long remaining;
    public long startTime;
    public long pausedAt = -1L;
    public long resumedAt = -1L;
    public long generation;

    public final Handler handler = new Handler(LooperHolder.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                if (msg.what == 101 && ((Long) msg.obj) == generation && pausedAt < 0) {
                    expired = true;
                }
            }
        }
    };

    public ScanToken(String name, int timeoutMs) {
        this.name = name;
        this.timeout = timeoutMs;
        this.remaining = timeoutMs;
    }

    /** Arms the token with its own timeout plus extraMs. */
    public void postpone(int extraMs) {
        synchronized (lock) {
            handler.removeMessages(101);
            pausedAt = -1L;
            resumedAt = -1L;
            startTime = SystemClock.elapsedRealtime();
            generation += 1L;
            expired = false;
            remaining = timeout + extraMs;
            handler.sendMessageDelayed(handler.obtainMessage(101, Long.valueOf(generation)), remaining);
        }
    }

    /** Stops the clock of an armed, running token. */
    public static void pause(ScanToken token) {
        synchronized (token.lock) {
            if (token.expired || token.pausedAt >= 0 || token.startTime == 0L) {
                return;
            }
            token.handler.removeMessages(101);
            long now = SystemClock.elapsedRealtime();
            token.remaining -= now - (token.resumedAt >= 0 ? token.resumedAt : token.startTime);
            token.pausedAt = now;
        }
    }

    /** Restarts the clock of a paused token with the time it had left. */
    public static void resume(ScanToken token) {
        synchronized (token.lock) {
            if (token.pausedAt < 0) {
                return;
            }
            token.pausedAt = -1L;
            token.resumedAt = SystemClock.elapsedRealtime();
            token.generation += 1L;
            token.handler.sendMessageDelayed(token.handler.obtainMessage(101, Long.valueOf(token.generation)),
                    Math.max(token.remaining, 0L));
        }
    }
}
