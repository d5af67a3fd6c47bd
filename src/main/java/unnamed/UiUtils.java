/*
 * Tints drawable resources and shows short toasts, from either a resource id or a string.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public final class UiUtils {

    /** A copy of the drawable tinted with color, or null when the resource cannot be loaded. */
    public static Drawable tintDrawable(Context context, int resId, int color) {
        try {
            // mutate gives this drawable its own state, so the filter does not tint other
            // drawables loaded from the same resource. A missing resource ends in the catch.
            Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
            // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
