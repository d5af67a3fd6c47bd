package unnamed;

import android.content.Context;

/**
 * A bitmap transformation applied to a loaded image (Glide's BitmapTransformation).
 */
public abstract class ImageTransformation extends rq {

    public ImageTransformation(Context context) {
        super(context);
    }
}
