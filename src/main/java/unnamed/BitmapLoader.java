/*
 * Loads an image from a URL through ImageService. With no callback it only preloads; otherwise it
 * decodes a Bitmap, resized if asked, and reports the bitmap or an error message to the callback.
 * loadImage passes -1 for both sizes, so no resize is applied.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class BitmapLoader {
    public static void loadImage(final Context context, final String url, final ImageCallbacks.BitmapCallback callback) {
        loadImageSized(context, url, callback, -1, -1);
    }
    
    public static void loadImageSized(final Context context, final String url, final ImageCallbacks.BitmapCallback callback, final int width, final int height) {
        final ImageRequest<String> loader = ImageService.requestsFor(context).load(url);
        if (callback == null) {
            loader.preload();
        } else {
            final BitmapRequest<String> request = loader.asBitmap();
            // Both sizes must be non-negative: (200, 150) resizes, while (-1, -1) or (200, -1)
            // keeps the source size.
            if (width >= 0 && height >= 0) {
                request.resize(width, height);
            }
            request.into(new ImageTarget() {
                @Override
                public final void onResourceReady(Object obj, ImageAnimation animation) {
                    final Bitmap bitmap = (Bitmap) obj;
                    callback.onSuccess(bitmap);
                }
                
                @Override
                public final void onLoadFailed(Exception ex, Drawable drawable) {
                    super.onLoadFailed(ex, drawable);
                    // A null exception reports "unknown error"; otherwise the exception's own
                    // message is passed on, and that message may itself be null.
                    final String message = (ex != null) ? ex.getMessage() : "unknown error";
                    callback.onFailure(message);
                }
            });
        }
    }
}
