package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Background startup step with no app-side work in this build (TheApplication runs it at once).
 */
public final class StartupTasks$11 implements Callable<Void> {
    final StartupTasks owner;
    final Context context;

    public StartupTasks$11(StartupTasks owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Void call() {
        return null;
    }
}
