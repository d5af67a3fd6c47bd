package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SharedPrefs (same "TShare" file) plus per-day show counters: recordShown adds one to a count
 * that starts again at 0 each day and stores the show time.
 */
public class PrefsUtil extends SharedPrefs {
    /** Last time a kind (category) ad pulsed. */
    public static final String KEY_KIND_AD_TIME = "sp_key_kind_ad_last_shown_time";
    /** Last time a proprietary ad pulsed. */
    public static final String KEY_PROP_AD_TIME = "sp_key_prop_ad_last_shown_time";
    /** Pulses shown today. */
    public static final String KEY_PULSE_COUNT = "sp_key_pulse_today_shown_count";

    /** Suffix of the key holding the day ("yyyyMMdd") a count belongs to. */
    private static final String DAY_SUFFIX = "_day";

    protected PrefsUtil() {
    }

    /** Today's count under countKey; 0 when the last record is from another day. */
    public static int getCount(Context context, String countKey) {
        if (!today().equals(getString(context, countKey + DAY_SUFFIX, ""))) {
            return 0;
        }
        return getInt(context, countKey, 0);
    }

    /** Adds one show to today's count under countKey and stores now under timeKey. */
    public static synchronized void recordShown(Context context, String countKey, String timeKey) {
        int count = getCount(context, countKey) + 1;
        prefs(context).edit()
                .putInt(countKey, count)
                .putString(countKey + DAY_SUFFIX, today())
                .putLong(timeKey, System.currentTimeMillis())
                .apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
