/*
 * Both methods name the component by a ComponentName built from the context's package and the
 * given class.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Turns on a component of this app that its manifest leaves off. */
public final class ComponentUtils {

    private ComponentUtils() {
    }

    public static boolean isComponentEnabled(Context context, Class type) {
        // Only an explicit enabled setting counts; the default state, which follows the manifest,
        // gives false.
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, type))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static void enableComponent(Context context, Class type) {
        // DONT_KILL_APP keeps the app's process running through the change.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, type),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
