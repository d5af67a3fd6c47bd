package unnamed;

import android.content.Context;

import com.bumptech.glide.GenericRequestBuilder;

/**
 * Options set on an image request with ImageRequest.apply.
 */
public class GlideOptions {

    private GlideOptions() {
    }

    /** The defaults for icons: shown at once, without the cross-fade. */
    public static GlideOptions withDefaults(Context context) {
        return new GlideOptions();
    }

    void applyTo(GenericRequestBuilder<?, ?, ?, ?> builder) {
        builder.dontAnimate();
    }
}
