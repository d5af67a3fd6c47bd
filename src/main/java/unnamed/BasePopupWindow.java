/*
 * Base class for the app's popups. The constructor inflates the subclass's layout and applies
 * shared defaults: a transparent background, touchable, focusable and closing on outside touches.
 * It then calls initView, where subclasses override those defaults and look up child views through
 * findView. Every show and dismiss path first checks that the context is an Activity that is not
 * finishing, so a popup built on any other context never appears.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    private View contentView;
    public Context context;

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * getLayoutId and initView run while this constructor is still executing, before subclass
     * field initializers, so a subclass field with an initializer would overwrite whatever
     * initView stored in it.
     */
    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed, so the root's layout_ attributes are not applied; the popup's size
        // comes from setWidth and setHeight instead.
        contentView = inflater.inflate(getLayoutId(), null, false);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(android.R.color.transparent)));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        // Called last so that subclass settings override the defaults above and findView can reach
        // the inflated views.
        initView();
    }

    public final View findView(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Silently does nothing unless the context is an Activity that is not finishing; this is
        // the same test as isActivityAlive.
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.showAtLocation(parent, gravity, x, y);
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (isActivityAlive()) {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isActivityAlive()) {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isActivityAlive()) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * True only for an Activity context that is not finishing; an application or service context
     * always gives false.
     */
    private boolean isActivityAlive() {
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Calls through only while the popup is showing and its Activity is not finishing;
        // otherwise the call has no effect.
        if (isActivityAlive() && isShowing()) {
            super.dismiss();
        }
    }
}
