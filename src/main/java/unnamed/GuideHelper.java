package unnamed;

import android.app.Activity;
import android.widget.Toast;

/** Shows the user a hint for what to do on the system screen that opens next. */
public final class GuideHelper {

    public static void show(Activity activity, int stringRes) {
        Toast.makeText(activity, stringRes, Toast.LENGTH_LONG).show();
    }
}
