package unnamed;

/**
 * The app's callback for the push SDK; the app asks nothing of push messages in this build.
 */
public final class StartupTasks$8 {
    final StartupTasks owner;

    public StartupTasks$8(StartupTasks owner) {
        this.owner = owner;
    }
}
