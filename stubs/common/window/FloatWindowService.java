// Stand-in for the floating-window SDK's service: there is no floating window, so no mode takes effect.
package common.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FloatWindowService extends Service {

    public static void setMode(Context context, int mode) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
