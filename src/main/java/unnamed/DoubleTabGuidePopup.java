/*
 * Full-width, wrap-height guide popup that turns off the base class's background, focus and
 * outside-touch defaults, so it neither takes focus nor closes on outside touches.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.swirl.fm.R;

public final class DoubleTabGuidePopup extends BasePopupWindow {

    public DoubleTabGuidePopup(Context context) {
        super(context);
    }

    @Override
    public final void initView() {
        // These calls run inside the base constructor after its defaults, so they replace them.
        setBackgroundDrawable(null);
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.filemanager_home_dobule_tab_guide_view;
    }

}
