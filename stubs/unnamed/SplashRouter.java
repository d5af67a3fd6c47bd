// Stand-in for the splash SDK: holds the host listener that opens the main screen.
package unnamed;

public final class SplashRouter {
    public static Listener listener;

    public interface Listener {
        void openMain();
    }
}
