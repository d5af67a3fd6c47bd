/*
 * Answers RemoteConfigManager's typed value lookups from SettingsStore and leaves the Context
 * parameter unused. A null or empty key skips the store and returns the caller's default.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class PrefsConfigSource implements RemoteConfigManager.ConfigValueProvider {

    @Override
    public final String getString(Context context, String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return SettingsStore.getString(key, defaultValue);
        }

        return defaultValue;
    }

    @Override
    public final double getDouble(Context context, String key, double defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return SettingsStore.getDouble(key, defaultValue);
        }

        return defaultValue;
    }

    @Override
    public final long getLong(Context context, String key, long defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return SettingsStore.getLong(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Reads the stored number as a long and narrows it, so values outside int range wrap:
     * 4294967297 becomes 1.
     */
    @Override
    public final int getInt(Context context, String key, int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return (int) SettingsStore.getLong(key, defaultValue);
        }

        return defaultValue;
    }
}
