package unnamed;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide's bitmap Transformation under its obfuscated name; ImageTransformation is its readable one.
 */
public abstract class rq extends BitmapTransformation {

    public rq(Context context) {
        super(context);
    }
}
