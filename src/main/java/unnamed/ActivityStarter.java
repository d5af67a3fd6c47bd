package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity from any context; a start that fails (no such activity, not allowed) is
 * dropped.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static boolean start(Context context, Intent intent) {
        IntentFixer.fix(context, intent);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
