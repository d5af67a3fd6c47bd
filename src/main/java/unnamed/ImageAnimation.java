package unnamed;

import com.bumptech.glide.request.animation.GlideAnimation;

/** How a loaded image comes into view (Glide's GlideAnimation). */
public final class ImageAnimation {
    final GlideAnimation<? super Object> animation;

    ImageAnimation(GlideAnimation<? super Object> animation) {
        this.animation = animation;
    }
}
