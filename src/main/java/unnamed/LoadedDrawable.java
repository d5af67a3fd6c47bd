package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/** A drawable an image request loaded, as ImageTarget hands it on. */
public final class LoadedDrawable extends LayerDrawable {

    LoadedDrawable(Drawable loaded) {
        super(new Drawable[]{loaded});
    }
}
