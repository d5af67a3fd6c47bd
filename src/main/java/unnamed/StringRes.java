package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.belvoto.transfer.TheApplication;

/** Resource look-ups through the application context. */
public final class StringRes {

    public static String getString(int resId) {
        return TheApplication.appContext.getString(resId);
    }

    public static Drawable loadDrawable(int resId) {
        return ContextCompat.getDrawable(TheApplication.appContext, resId);
    }

    /** Hides a view, such as a "new" indicator. */
    public static void dismiss(View view) {
        view.setVisibility(View.GONE);
    }
}
