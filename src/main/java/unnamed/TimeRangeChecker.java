package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Daily time windows ("HH:mm" start and end) in which today's recommendation may load. The
 * spec they were parsed from is kept in rangeSpec.
 */
public final class TimeRangeChecker {
    public final Context context;
    public String rangeSpec;
    public final List<Pair<String, String>> ranges = new ArrayList<>();

    public TimeRangeChecker(Context context) {
        this.context = context;
    }

    /** "8:5" gives "08:05"; null when the text is not an hour 0-23 and a minute 0-59. */
    public static String normalizeTime(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return null;
            }
            return String.format(Locale.US, "%02d:%02d", hour, minute);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The day of time, "yyyy-MM-dd", in the device's zone. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * Compares now with the time "HH:mm" on the day "yyyy-MM-dd": mode 1 is true when now is at
     * or after it, mode 2 when now is at or before the end of that minute.
     */
    public static boolean isTimeMatched(long now, String time, String day, int mode) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(day)) {
            return false;
        }
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(day + " " + time).getTime();
            return mode == 1 ? now >= at : mode == 2 && now < at + 60000L;
        } catch (Exception e) {
            return false;
        }
    }
}
