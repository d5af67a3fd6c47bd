/*
 * Callable that clears ImageService's disk cache for the stored context; call always returns null
 * and swallows any Exception thrown along the way.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.util.Util;

import java.util.concurrent.Callable;

public final class ClearCacheCallable implements Callable {
    final Context context;
    
    public ClearCacheCallable(final Context context) {
        this.context = context;
    }
    
    @Override
    public final Object call() throws Exception {
        return this.clearCache();
    }
    
    private Void clearCache() throws Exception {
        try {
            final ImageService service = ImageService.get(this.context);
            // Glide throws here on the main thread, and the catch swallows that, so a main-thread
            // call clears nothing.
            Util.assertBackgroundThread();
            service.clearDiskCache();
        } catch (Exception e) {}
        return null;
    }
}
