package unnamed;

import android.content.Context;

final class AdLoader {
    CategoryFragment callback;
    Context context;

    /**
     * Keeps the fragment as the target for loaded ads and reads its context once here.
     */
    AdLoader(CategoryFragment callback) {
        this.callback = callback;
        context = callback.getContext();
    }

}
