// Stand-in for the Lausanne native SDK: the native library is not shipped, so loading it does nothing.
package org.lausanne;

import android.content.Context;

public final class Lausanne {
    public static void load(Context context, String version) {
    }
}
