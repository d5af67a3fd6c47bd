// Stand-in for the locker SDK: there is no unlock scene to load.
package unnamed;

public final class UnlockSceneLoader {
    public static void load() {
    }
}
