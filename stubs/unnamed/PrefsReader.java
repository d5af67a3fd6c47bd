// Stand-in for the remote config SDK's stored values: the config's own prop value, else the default.
package unnamed;

public final class PrefsReader {

    public static String read(BaseRemoteConfig config, String key, String def) {
        return config.get(key, def);
    }
}
