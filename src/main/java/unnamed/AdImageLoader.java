package unnamed;

import android.widget.ImageView;

/**
 * Shows an ad's image from its url, through the app's Glide requests.
 */
public final class AdImageLoader {

    public static void load(String url, ImageView view) {
        ImageRequests.with(view.getContext()).load(url).into(view);
    }
}
