package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to a {@link HandlerCallback}. When attached to an
 * activity, messages and runnables that arrive after the activity started finishing are dropped;
 * after release, all are.
 */
public class CallbackHandler extends Handler {
    /** Receives the messages of a CallbackHandler. */
    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    private final HandlerCallback callback;
    private WeakReference<Activity> activity;
    private boolean released;

    public CallbackHandler() {
        this(null);
    }

    public CallbackHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    /** Drops later messages once the activity is finishing. */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Forgets the activity and drops the pending messages. */
    public void detach() {
        activity = null;
        release();
    }

    /** Drops every pending message and runnable, and those sent later: the owner is gone. */
    public void release() {
        released = true;
        removeCallbacksAndMessages(null);
    }

    public void destroy() {
        release();
    }

    public void clearAll() {
        release();
    }

    @Override
    public void dispatchMessage(Message msg) {
        Activity a = activity == null ? null : activity.get();
        if (released || a != null && a.isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
