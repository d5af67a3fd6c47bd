package unnamed;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

/**
 * Startup step (main process, after 600 ms): hands the file monitor its daily notice count from FileMonitorConfig (window.request.chance).
 */
public final class StartupTasks$1 implements Continuation<Void, Void> {
    final StartupTasks owner;
    final Context context;

    public StartupTasks$1(StartupTasks owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Void then(Task<Void> task) {
        FileMonitorConfig.reset(context);
        return null;
    }
}
