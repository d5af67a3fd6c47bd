// Stand-in for the account SDK: opens the host page for a page id.
package unnamed;

import android.content.Context;

public interface AccountPageHandler {
    void openPage(Context context, int page);
}
