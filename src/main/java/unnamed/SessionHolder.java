package unnamed;

/**
 * Singleton holding an optional {@link TokenProvider}. When it returns a value,
 * {@link WeatherRepository#loadFromJson} parses that JSON instead of requesting
 * the weather from the server.
 */
public final class SessionHolder {
    /**
     * Created lazily by WeatherManager; provider stays null unless assigned within this package.
     */
    static SessionHolder instance;

    public interface TokenProvider {
        String getToken();
    }

    TokenProvider provider;

    SessionHolder() {
    }
}
