package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Media-store observer handed to the Guru data operator, which registers it for the media it
 * gathers; changes arrive on the main thread.
 */
public final class MediaObserver extends ContentObserver {
    public MediaObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
    }
}
