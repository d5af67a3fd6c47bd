// Stand-in for the scene SDK: tells whether the app may read usage stats.
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public final class UsageStatsHelper {
    public static boolean hasPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
