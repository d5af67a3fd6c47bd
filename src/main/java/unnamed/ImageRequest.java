package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.Future;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One image request: each call is handed on to the Glide 3 request builder it wraps.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ImageRequest<T> {
    GenericRequestBuilder builder;

    ImageRequest(GenericRequestBuilder builder) {
        this.builder = builder;
    }

    public ImageRequest<T> load(T model) {
        builder.load(model);
        return this;
    }

    /** Loads a Bitmap instead of a drawable; comes before the options. */
    public BitmapRequest<T> asBitmap() {
        return new BitmapRequest<T>(((DrawableTypeRequest) builder).asBitmap());
    }

    /** Loads the image into the caches only. */
    public void preload() {
        builder.preload();
    }

    public ImageRequest<T> apply(GlideOptions options) {
        options.applyTo(builder);
        return this;
    }

    public ImageRequest<T> cacheStrategy(CacheStrategy strategy) {
        builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    public ImageRequest<T> placeholder(Drawable drawable) {
        builder.placeholder(drawable);
        return this;
    }

    public ImageRequest<T> centerCrop() {
        if (builder instanceof DrawableRequestBuilder) {
            ((DrawableRequestBuilder) builder).centerCrop();
        } else {
            ((BitmapRequestBuilder) builder).centerCrop();
        }
        return this;
    }

    /** Replaces any earlier transformation, centerCrop included, as in Glide. */
    public ImageRequest<T> transform(BitmapTransformation... transformations) {
        if (builder instanceof DrawableRequestBuilder) {
            ((DrawableRequestBuilder) builder).transform(transformations);
        } else {
            ((BitmapRequestBuilder) builder).transform(transformations);
        }
        return this;
    }

    public ImageRequest<T> listener(final ImageLoadListener listener) {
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

    /** Shows the result at once, with no fade. */
    public ImageRequest<T> dontAnimate() {
        builder.dontAnimate();
        return this;
    }

    /** Loads the picture at this size in the background; get() on the result waits for it. */
    public Future<?> into(int width, int height) {
        return builder.into(width, height);
    }
}
