/*
 * Builds "SFM-Main" events for clicks, page views and category actions as Bundles of string
 * fields. All of them go to one shared EventTracker. Click and category calls send
 * unconditionally. Page views are filtered by the last page name and time kept in static fields.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

public final class SfmTracker {
    private static EventTracker tracker = EventTracker.create("SFM-Main", null, false);
    /**
     * Set only after a page view is actually sent, so skipped calls do not extend the one-second
     * window.
     */
    public static long lastPageTime;
    public static String lastPageName;

    public static void logEvent(int eventId, Bundle extra) {
        if (tracker != null) {
            tracker.track(eventId, extra);
        }
    }

    /**
     * name_s and from_source_s are always added, even when null. container_s and flag_s are added
     * only when non-empty.
     */
    public static void logClick(String name, String fromSource, String container, String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_source_s", fromSource);
        if (!TextUtils.isEmpty(container)) {
            bundle.putString("container_s", container);
        }
        if (!TextUtils.isEmpty(flag)) {
            bundle.putString("flag_s", flag);
        }
        tracker.track(67262581, bundle);
    }

    // Skips the same page reported again within one second
    public static void logPageView(String pageName, String container) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // The same page 600 ms after the last send is dropped, at 1000 ms it is sent, and a
        // different page is sent at once. An empty name is never sent.
        if (!TextUtils.equals(lastPageName, pageName) || uptimeMillis - lastPageTime >= 1000) {
            if (!TextUtils.isEmpty(pageName)) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", pageName);
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("from_source_s", null);
                }
                if (!TextUtils.isEmpty(container)) {
                    bundle.putString("container_s", container);
                }
                tracker.track(67240565, bundle);
                lastPageName = pageName;
                lastPageTime = uptimeMillis;
            }
        }
    }

    /**
     * A null category, such as FileShareTracker gives for unlisted types, simply leaves category_s
     * out of the bundle.
     */
    public static void logCategoryAction(String category, String action, String fromSource) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(category)) {
            bundle.putString("category_s", category);
        }
        bundle.putString("action_s", action);
        bundle.putString("from_source_s", fromSource);
        tracker.track(67244405, bundle);
    }
}
