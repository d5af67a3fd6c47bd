package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.Future;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One image request: each call is handed on to the Glide 3 request builder it wraps. The
 * one-letter methods are the same calls under their obfuscated names.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ImageRequest {
    private GenericRequestBuilder builder;

    ImageRequest(GenericRequestBuilder builder) {
        this.builder = builder;
    }

    public ImageRequest load(Object model) {
        builder.load(model);
        return this;
    }

    /** Loads a Bitmap instead of a drawable; comes before the options. */
    public ImageRequest asBitmap() {
        builder = ((DrawableTypeRequest) builder).asBitmap();
        return this;
    }

    public ImageRequest apply(GlideOptions options) {
        options.applyTo(builder);
        return this;
    }

    public ImageRequest cacheStrategy(CacheStrategy strategy) {
        builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    public ImageRequest placeholder(Drawable drawable) {
        builder.placeholder(drawable);
        return this;
    }

    public ImageRequest centerCrop() {
        if (builder instanceof DrawableRequestBuilder) {
            ((DrawableRequestBuilder) builder).centerCrop();
        } else {
            ((BitmapRequestBuilder) builder).centerCrop();
        }
        return this;
    }

    /** Replaces any earlier transformation, centerCrop included, as in Glide. */
    public ImageRequest transform(rq... transformations) {
        if (builder instanceof DrawableRequestBuilder) {
            ((DrawableRequestBuilder) builder).transform(transformations);
        } else {
            ((BitmapRequestBuilder) builder).transform(transformations);
        }
        return this;
    }

    public ImageRequest listener(final ImageLoadListener listener) {
        builder.listener(new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return listener.onLoadFailed();
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.onResourceReady(resource);
            }
        });
        return this;
    }

    public void into(ImageView view) {
        builder.into(view);
    }

    /** Obfuscated name of cacheStrategy. */
    public ImageRequest a(CacheStrategy strategy) {
        return cacheStrategy(strategy);
    }

    /** Obfuscated name of centerCrop. */
    public ImageRequest a() {
        return centerCrop();
    }

    /** Obfuscated name of transform. */
    public ImageRequest b(rq[] transformations) {
        return transform(transformations);
    }

    /** Obfuscated name of asBitmap. */
    public ImageRequest c() {
        return asBitmap();
    }

    /** Obfuscated name of transform. */
    public ImageRequest a(rq[] transformations) {
        return transform(transformations);
    }

    /** Shows the result at once, with no fade. */
    public ImageRequest b() {
        builder.dontAnimate();
        return this;
    }

    /** Loads the picture at this size in the background; get() on the result waits for it. */
    public Future<?> c(int width, int height) {
        return builder.into(width, height);
    }

    /** Obfuscated name of into. */
    public void a(ImageView view) {
        into(view);
    }
}
