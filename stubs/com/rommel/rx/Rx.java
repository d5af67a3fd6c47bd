// Stand-in for the rommel Rx SDK: attaching it does nothing.
package com.rommel.rx;

import android.content.Context;

public final class Rx {
    public static void b(Context context) {
    }
}
