// Stand-in for the guide-card SDK's style lookup: any named style uses the one card layout, whose summary takes the app name.
package unnamed;

import android.text.TextUtils;

import com.swirl.fm.R;

public final class GuideResolver {
    /** Summary is a format string with the app name as its argument. */
    private static final int TYPE_APP_NAME_FORMAT = 1;

    public final int layoutRes;
    public final int type;

    private GuideResolver(int layoutRes, int type) {
        this.layoutRes = layoutRes;
        this.type = type;
    }

    /** The card for a style; null when no style is named. */
    public static GuideResolver resolve(String style) {
        return TextUtils.isEmpty(style) ? null : new GuideResolver(R.layout.guide_card, TYPE_APP_NAME_FORMAT);
    }

    public static boolean isAppNameFormat(int type) {
        return type == TYPE_APP_NAME_FORMAT;
    }
}
