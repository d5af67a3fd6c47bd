// Stand-in for the scene SDK: its settings; the SDK core never starts, so it is never initialized.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class SceneSdkConfig {
    /** Set by the SDK core when it starts; nothing sets it here. */
    public static Context context;
    public static SceneSdkConfig instance;
    public String processName;
    public boolean mainProcess;
    public boolean screenEventsEnabled;
    public boolean sceneEnabled;
    public boolean adEventsEnabled;
    public boolean appExitEnabled;
    public boolean callReminderEnabled;
    public BroadcastReceiver screenReceiver;

    public static synchronized SceneSdkConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new SceneSdkConfig();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }
}
