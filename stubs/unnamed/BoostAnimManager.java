// Stand-in for the boost-animation SDK: holds the host listener.
package unnamed;

public final class BoostAnimManager {
    private static final BoostAnimManager INSTANCE = new BoostAnimManager();
    public Listener listener;

    public static BoostAnimManager getInstance() {
        return INSTANCE;
    }

    public interface Listener {
    }
}
