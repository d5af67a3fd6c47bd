/*
 * Runs a daily check on a background thread, once at start and then one second after each midnight
 * for as long as the process lives. The last day handled is saved in shared preferences, so a
 * restart on the same day does not repeat the work.
 */
package unnamed;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import java.util.Calendar;

/**
 * Starts a new day's records: at start, and just after each midnight while the process lives,
 * the record of proprietary ads shown today is cleared once the day has changed.
 */
public final class BackgroundScheduler {
    private static final String KEY_LAST_DAY = "sp_key_scheduler_last_day";

    private BackgroundScheduler() {
    }

    public static void schedule(Context context) {
        runAfter(context.getApplicationContext(), 0L);
    }

    private static void runAfter(final Context context, long delay) {
        Task.delay(delay).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                String today = TimeRangeChecker.formatDate(System.currentTimeMillis());
                if (!today.equals(SharedPrefs.getString(context, KEY_LAST_DAY, ""))) {
                    ProprietaryAdLoader.getInstance(context).load(context, true);
                    // The day is saved only after the load is started, so a later check on the
                    // same day does nothing.
                    SharedPrefs.putString(context, KEY_LAST_DAY, today);
                }
                // The next run is scheduled whether or not the day changed; the extra second puts
                // it past midnight so formatDate returns the new day.
                runAfter(context, untilMidnight() + 1000L);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private static long untilMidnight() {
        Calendar midnight = Calendar.getInstance();
        // Tomorrow at 00:00:00.000 minus now: at 23:00 this gives 3,600,000 ms.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() - System.currentTimeMillis();
    }
}
