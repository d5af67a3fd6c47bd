// Stand-in for the ad SDK's flow (native) ad card: it never loads an ad, so the card stays hidden.
package unnamed;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.belvoto.transfer.widget.AdCategoryMediumView;

public final class FlowAdController {

    public FlowAdController(Context context, AdCategoryMediumView adView, View card, int placement,
                            ImageLoader imageLoader, AdLoadListener listener) {
    }

    /** Shows the loaded ad in the card; there is never one. */
    public void show() {
    }

    public void release() {
    }
}
