// Stand-in for the shuzilm device-id SDK: init does nothing, no device id is collected.
package cn.shuzilm.core;

import android.content.Context;

public final class Main {
    public static void init(Context context, Object listener) {
    }
}
