package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog with no title bar, laid out by its own content view. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
