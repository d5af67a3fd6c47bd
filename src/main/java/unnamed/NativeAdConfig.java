/*
 * Reads per-placement native ad settings, each combining a local value from native_ads.prop with a
 * remote override. Remote keys come from KeyBuilder.build(placement, id) with the setting ids
 * declared below. Local keys are the placement number plus a suffix such as ".count.max". Most
 * getters go through getIntValue, where the remote value wins over the local one, which wins over
 * a hard default. The two strategy getters instead fall back to the local string when the remote
 * result is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class NativeAdConfig extends BaseRemoteConfig {
    private static volatile NativeAdConfig instance;
    private RemoteValueReader valueProvider;
    private Context context;

    /**
     * The 0 default (off) of switches that are read as ints.
     */
    private static final int DISABLED = 0;

    /**
     * Setting ids that KeyBuilder.build combines with a placement to form remote keys; ids 1
     * (enable) and 11 (strategy sub-key) are passed inline instead.
     */
    private static final int LOAD_TIMEOUT_SECOND = 0;
    private String categoryFilterInterval = "category.stream.filter.interval";
    private String categoryFilterCount = "category.stream.filter.count";
    private String categoryFilterForbiddenCount = "category.stream.filter.forbidden.count";
    private String categoryFilterProtectTime = "category.stream.filter.protecttime";
    private String categoryFilterEnable = "category.stream.filter.enable";
    private String diskFilterInterval = "disk.stream.filter.interval";
    private String diskFilterCount = "disk.stream.filter.count";
    private String diskFilterForbiddenCount = "disk.stream.filter.forbidden.count";
    private String diskFilterProtectTime = "disk.stream.filter.protecttime";
    private String diskFilterEnable = "disk.stream.filter.enable";

    private static final int STRATEGY = 5;

    private static final int BEST_WAITING_SECOND = 7;
    private static final int IS_PARALLEL_REQUEST = 6;
    private static final int COUNT_MAX = 3;
    private static final int DISPLAY_INTERVAL = 4;
    private static final int EXPIRE_TIME_STRATEGY = 10;
    private static final int CHECK_FB_APP = 8;
    private static final int IS_PLACEMENT_ENABLE = 9;

    private NativeAdConfig(Context context) {
        super(context, "native_ads.prop");
        this.context = context;
        this.valueProvider = new RemoteValueReader();
    }

    public static NativeAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdConfig.class) {
                if (instance == null) {
                    instance = new NativeAdConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (NativeAdConfig.class) {
            instance = new NativeAdConfig(context);
        }
    }

    public final String getStrategy(int placement) {
        String key = KeyBuilder.build(placement, STRATEGY);
        String subKey = KeyBuilder.build(placement, 11);
        String defaultStrategy = PrefsReader.read(this, placement + ".strategy", "");
        // The remote lookup takes a second key and a PrefsReader default.
        String result = valueProvider.getString(context, key, subKey, defaultStrategy);
        // An empty result falls back to the raw local .strategy value, so blank comes back only
        // when that local value is blank too.
        if (TextUtils.isEmpty(result)) {
            result = get(placement + ".strategy");
        }
        return result;
    }

    public final String getExpireStrategy(int placement) {
        String key = KeyBuilder.build(placement, EXPIRE_TIME_STRATEGY);
        String default_ = get(placement + ".expire.time.strategy", get(placement + ".expire.time.strategy"));
        String result = valueProvider.getString(context, key, default_);
        // A remote value that is empty falls back to the local .expire.time.strategy string.
        if (TextUtils.isEmpty(result)) {
            result = get(placement + ".expire.time.strategy");
        }
        return result;
    }

    public final boolean isParallelRequest(int placement) {
        String key = KeyBuilder.build(placement, IS_PARALLEL_REQUEST);
        int defaultParallel = getInt(placement + ".parallel.request", 0);
        // On only when the resolved value is exactly 1; 0, 2 or -1 all mean off.
        return getIntValue(placement + ".parallel.request", key, defaultParallel) == 1;
    }

    public final boolean isCheckFbApp(int placement) {
        String key = KeyBuilder.build(placement, CHECK_FB_APP);
        int default_ = getInt(placement + ".check.fb.app.enable", DISABLED);
        return 1 == getIntValue(placement + ".check.fb.app.enable", key, default_);
    }

    public final boolean isEnabledFor(int placement) {
        String key = KeyBuilder.build(placement, 1);
        int default_ = DISABLED;
        // With no local .enable or remote value set, the default 0 applies, so a placement counts
        // as disabled unless one of them resolves to 1.
        return 1 == getIntValue(placement + ".enable", key, default_);
    }

    public final int getBestWaitingSecond(int placement) {
        String key = KeyBuilder.build(placement, BEST_WAITING_SECOND);
        int default_ = getInt(placement + ".best.waiting.second", 5);
        // Returned without clamping, so 0 or negative values reach the caller unchanged.
        return getIntValue(placement + ".best.waiting.second", key, default_);
    }

    public final int getLoadTimeoutMillis(int placement) {
        String key = KeyBuilder.build(placement, LOAD_TIMEOUT_SECOND);
        // The global load.timeout.second, or -1 when it is absent, serves as the default for the
        // per-placement value.
        int default_ = getInt("load.timeout.second", -1);
        int result = getIntValue(placement + ".load.timeout.second", key, default_);
        // Non-positive results retry the global key with a default of 20: with nothing set, -1
        // becomes 20, so 20000 ms is returned.
        if (result <= 0) {
            result = getInt("load.timeout.second", 20);
        }
        return result * 1000;
    }

    public final boolean isPlacementEnabled() {
        String str = "7.l.p.e";
        // Fixed to placement 7 with a literal local key; on only when the result is exactly 1.
        return getIntValue(str, KeyBuilder.build(7, IS_PLACEMENT_ENABLE), getInt(str, 0)) == 1;
    }

    public final int getCountMax(int placement) {
        String key = KeyBuilder.build(placement, COUNT_MAX);
        // Defaults to 99 when neither a remote nor a local value is set.
        int default_ = getInt(placement + ".count.max", 99);
        return getIntValue(placement + ".count.max", key, default_);
    }

    /**
     * defaultValue is used only when neither the local nor the remote value exists. The value is
     * returned as stored, without unit conversion.
     */
    public final long getDisplayInterval(int placement, int defaultValue) {
        String key = KeyBuilder.build(placement, DISPLAY_INTERVAL);
        long default_ = getLong(placement + ".display.interval", getLong(placement + ".display.interval", defaultValue));
        return valueProvider.getLong(context, key, default_);
    }

    /**
     * The remote newKey wins. The local oldKey serves as its default, and defaultValue is used when
     * the local value is absent.
     */
    public final int getIntValue(String oldKey, String newKey, int defaultValue) {
        // For example, a local value of 2 with no remote value gives 2, while a remote 0 gives 0.
        int intValue = getInt(oldKey, defaultValue);
        return valueProvider.getInt(context, newKey, intValue);
    }
}
