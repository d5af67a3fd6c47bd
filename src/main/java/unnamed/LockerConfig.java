package unnamed;

import android.content.Context;

/**
 * The charging lock screen's switches, kept in the battery module's preferences ("ch_batt", also
 * written under "mod_charg") where the settings screen writes them. The lock screen is off until
 * it is turned on, and its search only counts while it is on.
 */
public final class LockerConfig {
    private static final String KEY_ENABLED = "sp_key_battery_locker_enable";
    private static final String KEY_SEARCH = "sp_key_battery_locker_search_enable";
    private static final LockerConfig INSTANCE = new LockerConfig();

    /** The state last set in this process. */
    public boolean lockerEnabled;

    private LockerConfig() {
    }

    public static LockerConfig getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isLockerEnabled(Context context) {
        return ModulePrefs.getBoolean("ch_batt", context, KEY_ENABLED, false);
    }

    public void setLockerEnabled(Context context, boolean enabled) {
        lockerEnabled = enabled;
        ModulePrefs.putBoolean("ch_batt", context, KEY_ENABLED, enabled);
        ModulePrefs.putBoolean("mod_charg", context, KEY_ENABLED, enabled);
    }

    public static boolean isSearchEnabled(Context context) {
        return ModulePrefs.getBoolean("ch_batt", context, KEY_SEARCH, false);
    }

    public static void setSearchEnabled(Context context, boolean enabled) {
        ModulePrefs.putBoolean("ch_batt", context, KEY_SEARCH, enabled);
    }
}
