/*
 * Runnable that clears ImageService's in-memory cache for the stored context and swallows any
 * Exception the clearing throws.
 */
package unnamed;

import android.content.Context;

public final class CacheTrimRunnable implements Runnable
{
    final Context context;
    
    public CacheTrimRunnable(final Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        try {
            ImageService.get(this.context).clearMemory();
        } catch (Exception e) {}
    }
}
