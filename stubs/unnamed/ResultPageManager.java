// Stand-in for the result-page SDK: there are no result pages, so init does nothing.
package unnamed;

import android.content.Context;

public final class ResultPageManager {
    private static final ResultPageManager INSTANCE = new ResultPageManager();
    public static ResultPageReporter reporter;

    public static ResultPageManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init() {
    }
}
