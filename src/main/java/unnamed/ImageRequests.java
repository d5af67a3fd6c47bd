package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry to image loading, a thin layer over Glide 3:
 * {@code ImageRequests.with(context).load(url).cacheStrategy(...).transform(...).into(imageView)}.
 * GlideFactory is the same entry under another name.
 */
public class ImageRequests {

    public static GlideRequestManager with(Context context) {
        return new GlideRequestManager(context, Glide.with(context));
    }

    /** Requests that follow the fragment's lifecycle. */
    public static GlideRequestManager with(Fragment fragment) {
        return new GlideRequestManager(fragment.getContext(), Glide.with(fragment));
    }
}
