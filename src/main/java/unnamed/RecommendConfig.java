package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Limits of today's recommendation: shipped values from recommend.prop; source gives the cloud
 * values, which win over them.
 */
public final class RecommendConfig extends BaseConfig {
    private static volatile RecommendConfig instance;

    public final Context context;
    public final Source source = new Source();

    private RecommendConfig(Context context) {
        super(context, "recommend.prop");
        this.context = context;
    }

    public static RecommendConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendConfig.class) {
                if (instance == null) {
                    instance = new RecommendConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Least time between two loads, in ms; 12 hours unless set in hours by rc.load.interval. */
    public long getLoadInterval() {
        String hours = source.getString(context, "rc.load.interval", getString("rc.load.interval", "12"));
        try {
            return Long.parseLong(hours.trim()) * 3600000L;
        } catch (NumberFormatException e) {
            return 12 * 3600000L;
        }
    }

    /** Minutes to wait before each retry after a failed load: "5,15,30" unless set. */
    public List<String> getRetryIntervals() {
        String spec = source.getString(context, "rc.retry.intervals", getString("rc.retry.intervals", "5,15,30"));
        List<String> intervals = new ArrayList<>();
        for (String part : spec.split(",")) {
            if (!TextUtils.isEmpty(part.trim())) {
                intervals.add(part.trim());
            }
        }
        return intervals;
    }

    /** Cloud values. */
    public static final class Source {
        public String getString(Context context, String key, String def) {
            return CloudConfig.getInstance(context).getString(key, def);
        }
    }
}
