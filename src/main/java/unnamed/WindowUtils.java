package unnamed;

import android.view.Window;

/** The settings screens' window: no title bar; called before the content is set. */
public final class WindowUtils {

    private WindowUtils() {
    }

    public static void applyWindowStyle(Window window) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }
}
