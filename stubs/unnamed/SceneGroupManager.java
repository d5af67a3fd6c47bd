// Stand-in for the scene SDK: there are no scene groups to reload.
package unnamed;

public final class SceneGroupManager {
    private static final SceneGroupManager INSTANCE = new SceneGroupManager();

    public static SceneGroupManager getInstance() {
        return INSTANCE;
    }

    public static void setMainActivity(Class activity) {
    }

    public void reloadAll() {
    }

    public void reload(String group) {
    }
}
