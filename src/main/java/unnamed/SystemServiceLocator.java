package unnamed;

import android.content.Context;

/** Looks up a system service by its name. */
final class SystemServiceLocator {
    static Object get(Context context, String name) {
        return context.getSystemService(name);
    }
}
