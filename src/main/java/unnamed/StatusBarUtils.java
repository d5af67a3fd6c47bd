package unnamed;

import android.content.Context;

public final class StatusBarUtils {

    /** Height of the system status bar in pixels, or 0 when the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
