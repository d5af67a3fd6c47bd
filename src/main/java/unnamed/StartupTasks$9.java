package unnamed;

import android.content.Context;

import com.meldelia.HummingBird;

import bolts.Continuation;
import bolts.Task;

/**
 * Startup step (main process, after 2 s): asks the plugin host to check for plugin updates.
 */
public final class StartupTasks$9 implements Continuation<Void, Void> {
    final StartupTasks owner;
    final Context context;

    public StartupTasks$9(StartupTasks owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Void then(Task<Void> task) {
        HummingBird.get().checkUpdate(context, false);
        return null;
    }
}
