package unnamed;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

/**
 * Startup step with no app-side work in this build (TheApplication runs it after a delay).
 */
public final class StartupTasks$15 implements Continuation<Void, Void> {
    final StartupTasks owner;
    final Context context;

    public StartupTasks$15(StartupTasks owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Void then(Task<Void> task) {
        return null;
    }
}
