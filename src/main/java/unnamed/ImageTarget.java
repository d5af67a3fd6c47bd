package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Gets what an image request loaded (Glide's SimpleTarget): a Bitmap, or a drawable as a
 * LoadedDrawable.
 */
public abstract class ImageTarget extends SimpleTarget<Object> {

    public abstract void onResourceReady(Object resource, ImageAnimation animation);

    @Override
    public final void onResourceReady(Object resource, GlideAnimation<? super Object> animation) {
        onResourceReady(resource instanceof Drawable ? new LoadedDrawable((Drawable) resource) : resource,
                new ImageAnimation(animation));
    }
}
