/*
 * Full-width bottom bar popup for transfer operations with one turbo entry whose label and top
 * icon the caller sets. It drops the base class's background, focus and outside-touch defaults and
 * animates with Pop_Win_Style.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.swirl.fm.R;

public final class TransferOpsPopup extends BasePopupWindow {
    public TextView turboText;

    public TransferOpsPopup(Context context) {
        super(context);
    }

    @Override
    public final void initView() {
        setAnimationStyle(R.style.Pop_Win_Style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setFocusable(false);
        setOutsideTouchable(false);

        // Looked up during construction, so the two setters below work as soon as the popup
        // exists.
        turboText = (TextView) findView(R.id.op_turbo_transfer);
    }

    public final void setTitleRes(int strRes) {
        turboText.setText(strRes);
    }

    public final void setIconRes(int iconRes) {
        // The icon goes in the top slot; 0 leaves the left, right and bottom slots empty.
        turboText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_bottom_transfer_ops_bar;
    }

}
