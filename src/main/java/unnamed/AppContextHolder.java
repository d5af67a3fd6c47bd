package unnamed;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import com.belvoto.transfer.TheApplication;

/**
 * The application context and the debug switch, for code that has no context of its own.
 */
public final class AppContextHolder {
    public static final boolean DEBUG = false;

    public static Context getContext() {
        return TheApplication.appContext;
    }

    /** The app's event bus. */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return getBus();
    }
}
