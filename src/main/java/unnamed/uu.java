package unnamed;

import android.content.Context;

/**
 * A bitmap transformation under its other obfuscated name; BannerTransformation is one.
 */
public abstract class uu extends ImageTransformation {

    public uu(Context context) {
        super(context);
    }
}
