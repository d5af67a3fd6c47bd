/*
 * Wraps one LocalBroadcastManager in a lazily made, synchronized singleton; each method passes its
 * call straight through.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The in-app broadcast bus. It is the support LocalBroadcastManager, so receivers registered on
 * either hear what is sent through the other.
 */
public final class LocalBroadcast {
    private static LocalBroadcast instance;
    private final LocalBroadcastManager manager;

    private LocalBroadcast(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcast getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so this process-long object never
            // holds on to an activity.
            instance = new LocalBroadcast(context.getApplicationContext());
        }
        return instance;
    }

    public boolean sendBroadcast(Intent intent) {
        // True when at least one registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
