// Stand-in for the ad SDK's native-ad dialog: it builds no dialog, so nothing is shown.
package unnamed;

import android.app.Activity;
import android.app.Dialog;

public final class NativeAdDialogHelper {
    /** The ad dialog; null, as there is no ad to show. */
    public Dialog dialog;
    public Callback callback;

    public NativeAdDialogHelper(Activity activity, NativeAd ad) {
    }

    public interface Callback {
        void onClose();
    }
}
