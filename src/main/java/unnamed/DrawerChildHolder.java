package unnamed;

import android.view.View;
import android.widget.TextView;

/** Views of a drawer child row, kept as the row's tag. */
public class DrawerChildHolder {
    public TextView title;
    /** The "new" dot of the row. */
    public View indicator;
}
