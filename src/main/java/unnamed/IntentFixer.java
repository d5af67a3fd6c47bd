package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
 */
public final class IntentFixer {
    private IntentFixer() {
    }

    public static void fix(Context context, Intent intent) {
        if (intent != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
