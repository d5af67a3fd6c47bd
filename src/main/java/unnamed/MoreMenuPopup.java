/*
 * Wrap-sized menu popup with share, open, compression, show-in-folder and rename entries whose
 * visibility and compression label the caller sets through the setters. It keeps the base class's
 * focusable default, so key events reach its content view: a back-key release notifies
 * backListener and dismisses the popup. A touch listener on the content view dismisses the popup
 * on touches outside it. The item fields are public slots for the caller and are not read here.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.swirl.fm.R;

public final class MoreMenuPopup extends BasePopupWindow {

    private View shareAction;
    private View openAction;
    private View compressionAction;
    private View showInFolderAction;
    private View renameAction;
    /**
     * Public as well as settable through setCompressionText; it is assigned in initView.
     */
    public TextView compressionText;

    /**
     * Must be assigned before the popup can receive a back key, since the key handler calls it
     * without a null check.
     */
    public OnBackListener backListener;

    /**
     * The four item fields are filled by the caller to remember which list entry the menu was
     * opened for; nothing in this class reads them.
     */
    public int itemPosition;
    public int itemType;
    public Object itemData;
    public Object itemExtra;


    public MoreMenuPopup(Context context) {
        super(context);
    }

    @Override
    public final void initView() {
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // All views are looked up here, so the setters below work only on a constructed popup.
        shareAction = findView(R.id.vMoreMenuShareAction);
        openAction = findView(R.id.vMoreMenuOpenAction);
        compressionAction = findView(R.id.vMoreMenuCompression);
        showInFolderAction = findView(R.id.vMoreMenuShowInFolder);
        renameAction = findView(R.id.vMoreMenuRename);
        compressionText = (TextView) findView(R.id.vOperationCompression);

        // listen the back press key.
        getContentView().setFocusableInTouchMode(true);
        // Reacting only to ACTION_UP fires the callback once per press, not once for the down
        // event and again for the up event.
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    backListener.onBack();
                    dismiss();
                }
                // Returning false even after handling back lets the key event continue to other
                // handlers.
                return false;
            }
        });
        // listen outside touch event.
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN with coordinates beyond the content view's width or height, or
                // any ACTION_OUTSIDE, dismisses the popup and consumes the event.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
                    dismiss();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });

    }

    public final void setCompressionText(CharSequence charSequence) {
        compressionText.setText(charSequence);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; the same holds for the other visibility
     * setters.
     */
    public final void setShareVisibility(int visibility) {
        shareAction.setVisibility(visibility);
    }

    public final void setOpenVisibility(int visibility) {
        openAction.setVisibility(visibility);
    }

    public final void setCompressionVisibility(int visibility) {
        compressionAction.setVisibility(visibility);
    }

    public final void setShowInFolderVisibility(int visibility) {
        showInFolderAction.setVisibility(visibility);
    }

    public final void setRenameVisibility(int visibility) {
        renameAction.setVisibility(visibility);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.more_menu_pop_win;
    }

    public interface OnBackListener {
        void onBack();
    }
}
