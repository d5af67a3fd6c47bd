// Stand-in for the Nox update SDK's app-info cache: keeps what it is given by package name.
package unnamed;

import android.content.Context;

import com.nox.data.NoxInfo;

import java.util.HashMap;
import java.util.Map;

public final class AppInfoCache {
    private static final AppInfoCache instance = new AppInfoCache();
    private final Map<String, NoxInfo> infos = new HashMap<>();

    public static AppInfoCache getInstance() {
        return instance;
    }

    public synchronized void save(Context context, NoxInfo info) {
        infos.put(info.packageName, info);
    }
}
