package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * The light grey backdrop that an ad cover shows until its banner image is loaded.
 */
public class DrawableFactory extends ColorDrawable {

    public DrawableFactory(Context context) {
        super(0xFFEEEEEE);
    }
}
