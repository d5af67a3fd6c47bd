package unnamed;

import bolts.Continuation;
import bolts.Task;

import com.belvoto.transfer.TheApplication;

/**
 * Startup step (main process, after 600 ms): marks the start as done.
 */
public final class StartupTasks$3 implements Continuation<Void, Void> {
    final StartupTasks owner;

    public StartupTasks$3(StartupTasks owner) {
        this.owner = owner;
    }

    @Override
    public Void then(Task<Void> task) {
        TheApplication.isInitialized = true;
        return null;
    }
}
