package unnamed;

import android.content.Context;

import bolts.Task;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads today's recommendation and keeps the items waiting in its notification. A load records
 * its time and clears the retry count; a failed one records the failure time and counts a retry.
 */
public final class RecommendLoader {
    private static RecommendLoader instance;

    public final Context context;
    public final TimeRangeChecker timeRanges;
    /** Items of the last load, read on the main thread when the screen goes off. */
    public final List<Item> pendingItems = new CopyOnWriteArrayList<>();

    private RecommendLoader(Context context) {
        this.context = context;
        this.timeRanges = new TimeRangeChecker(context);
    }

    public static synchronized RecommendLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** Loads in the background. */
    public void loadRecommend() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                long now = System.currentTimeMillis();
                try {
                    List<Item> items = fetch();
                    pendingItems.clear();
                    pendingItems.addAll(items);
                    RecommendPrefs.putLong(context, "last_load_recommend_time", now);
                    RecommendPrefs.putInt(context, "rc_retry_count", 0);
                } catch (Exception e) {
                    RecommendPrefs.putLong(context, "last_load_recommend_fail_time", now);
                    RecommendPrefs.putInt(context, "rc_retry_count", RecommendPrefs.getInt(context, "rc_retry_count") + 1);
                }
                return null;
            }
        });
    }

    /**
     * The recommendations come from the recommend SDK's server, which this build does not have:
     * there is nothing to recommend.
     */
    private List<Item> fetch() {
        return Collections.emptyList();
    }

    /** A recommended item shown in the notification. */
    public interface Item {
        /** True when the item is out of date and the notification should go. */
        boolean shouldDismiss();
    }
}
