// Stand-in for the union-ad SDK's loader: there is no ad server, so a show answers "no ad" on the
// main thread's next turn, unless the screen cancels it first.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class UnionAdLoader {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(Activity activity, UnionAdCampaign campaign, final AdLoadingListener listener) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        }, activity, SystemClock.uptimeMillis());
    }

    public static void cancel(Activity activity) {
        handler.removeCallbacksAndMessages(activity);
    }
}
