package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

/**
 * Card grids draw their own pressed state, so the grid's selector is cleared.
 */
public final class GridStyler {

    public static void apply(GridView grid) {
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
}
