package unnamed;

import android.content.Context;
import android.graphics.Point;

/** The dp and screen-size helpers of {@link DimenUtils} under another name. */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DimenUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DimenUtils.dpToPx(context, dp);
    }

    public static Point getScreenSize(Context context) {
        return DimenUtils.getScreenSize(context);
    }
}
