/*
 * Full-width, wrap-height popup for a paste bar that keeps no background, takes no focus and stays
 * open on outside touches, shown with the Pop_Win_Style animations.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.swirl.fm.R;

public final class PastePopup extends BasePopupWindow {
    public PastePopup(Context context) {
        super(context);
    }

    @Override
    public final void initView() {
        setBackgroundDrawable(null);
        setFocusable(false);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs inside the base constructor, so it overrides the default animation style.
        setAnimationStyle(R.style.Pop_Win_Style);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.paste_pop_win;
    }
}
