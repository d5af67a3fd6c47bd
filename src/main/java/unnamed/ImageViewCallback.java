/*
 * Image target that shows the loaded resource, cast to LoadedDrawable, in the given ImageView and
 * makes that view visible once loading finishes.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public final class ImageViewCallback extends ImageTarget
{
    final String key;
    final ImageView view;
    
    public ImageViewCallback(final String key, final ImageView view) {
        this.key = key;
        this.view = view;
    }
    
    @Override
    public final void onResourceReady(final Object o, final ImageAnimation animation) {
        // Any other resource type throws ClassCastException here.
        final LoadedDrawable drawable = (LoadedDrawable)o;
        this.view.setImageDrawable(drawable);
        this.view.setVisibility(View.VISIBLE);
    }
}
