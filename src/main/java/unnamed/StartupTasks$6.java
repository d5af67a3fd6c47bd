package unnamed;

import android.os.Bundle;

/**
 * Reporter of Neptune's tracker: its reports go to the Lachesis log.
 */
public final class StartupTasks$6 {
    final StartupTasks owner;

    public StartupTasks$6(StartupTasks owner) {
        this.owner = owner;
    }

    public void report(Bundle bundle) {
        LachesisTracker.logEvent(bundle);
    }
}
