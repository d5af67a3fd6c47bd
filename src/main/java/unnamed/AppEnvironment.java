package unnamed;

/**
 * The running product, when the host has set one (this app sets none).
 */
public final class AppEnvironment {
    public static AppEnvironment current;
    public String productId;
}
