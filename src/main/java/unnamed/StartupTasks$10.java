package unnamed;

import android.app.Application;

import com.belvoto.transfer.TheApplication;

/**
 * What the retention SDK is told about the app: its name, version and channel.
 */
public final class StartupTasks$10 {
    final StartupTasks owner;
    public final Application application;
    public final String appName;
    public final String version;
    public final String channel;
    final TheApplication app;

    public StartupTasks$10(StartupTasks owner, Application application, String appName, String version,
            String channel, TheApplication app) {
        this.owner = owner;
        this.application = application;
        this.appName = appName;
        this.version = version;
        this.channel = channel;
        this.app = app;
    }
}
