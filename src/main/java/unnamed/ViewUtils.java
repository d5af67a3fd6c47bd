package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewUtils {

    /** Moves the view's content down by offsetY pixels (its top padding). */
    public static void setOffsetY(View view, int offsetY) {
        view.setPadding(view.getPaddingLeft(), offsetY, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Whether canvas path clipping works for the view: always from API 18, else only in software. */
    public static boolean isSupported(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 || !view.isHardwareAccelerated();
    }
}
