package unnamed;

import android.graphics.Bitmap;

/** What BitmapLoader tells of a load. */
public final class ImageCallbacks {

    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String message);
    }
}
