/*
 * Shows a tip from the popup_tip layout. Tapping the tip text dismisses the popup and then tells
 * callback, if one is set; setText fills the same view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.swirl.fm.R;

/** A tip over a view; tapping it closes it, and the callback hears that. */
public class TipPopup extends BasePopupWindow {
    public Callback callback;

    public TipPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_tip;
    }

    @Override
    public void initView() {
        findView(R.id.tvTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the callback sees a window
                // that is already closed.
                dismiss();
                if (callback != null) {
                    callback.onTipClosed(TipPopup.this);
                }
            }
        });
    }

    public void setText(String text) {
        ((TextView) findView(R.id.tvTip)).setText(text);
    }

    /**
     * The closed window is passed along, so one callback can serve several popups.
     */
    public interface Callback {
        void onTipClosed(PopupWindow window);
    }
}
