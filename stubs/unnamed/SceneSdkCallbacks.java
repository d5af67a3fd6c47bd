// Stand-in for the scene SDK: holds the host listeners and reporters.
package unnamed;

public final class SceneSdkCallbacks {
    private static final SceneSdkCallbacks INSTANCE = new SceneSdkCallbacks();
    public AdLoadTracker.Listener adListener;
    public SceneEventListener eventListener;
    public SceneConditions sceneConditions;
    public EventReporter reporter;
    public CallReminderReporter callReminderReporter;

    public static SceneSdkCallbacks getInstance() {
        return INSTANCE;
    }
}
