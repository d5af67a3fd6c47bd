// Stand-in for the Nox update SDK's app-info cache: no app config is ever read, so nothing is kept.
package unnamed;

import android.content.Context;

import com.nox.data.NoxInfo;

public final class AppInfoCache {
    private static final AppInfoCache instance = new AppInfoCache();

    public static AppInfoCache getInstance() {
        return instance;
    }

    public void save(Context context, NoxInfo info) {
    }
}
