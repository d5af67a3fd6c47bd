// Stand-in for the remote config SDK's settings store: it holds no fetched values here, so each read answers the default given.
package unnamed;

public final class SettingsStore {
    public static String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public static double getDouble(String key, double defaultValue) {
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        return defaultValue;
    }
}
