// Stand-in for the Guru data SDK: holds the operator; no user data, so the user type is 0 (new user).
package unnamed;

import android.content.Context;

import org.guru.core.GuruLibOperator;

public final class GuruDataManager {
    private static final GuruDataManager INSTANCE = new GuruDataManager();
    public GuruLibOperator operator;

    public static GuruDataManager getInstance() {
        return INSTANCE;
    }

    public static long getUserType(Context context) {
        return 0L;
    }

    public static void setConfig(Config config) {
    }

    public static final class Config {
    }
}
