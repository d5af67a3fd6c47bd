package unnamed;

/**
 * The app's Neptune setup for its package: it hands Neptune the app's tracker config, to which
 * TheApplication adds its reporter.
 */
public final class StartupTasks$5 extends NeptuneConfig {
    final StartupTasks owner;
    public final String packageName;
    private final TrackerConfig trackerConfig = new TrackerConfig();

    public StartupTasks$5(StartupTasks owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public TrackerConfig getTrackerConfig() {
        return trackerConfig;
    }
}
