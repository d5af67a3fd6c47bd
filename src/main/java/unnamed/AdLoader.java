package unnamed;

import android.content.Context;

import bolts.Task;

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

    /**
     * Builds the HM ad, which replaces the fragment's ad items, then the prop ads, which are added
     * after it. Each is built in the background and handed over on the UI thread.
     */
    void load() {
        Task.forResult(null).continueWith(new AdLoader$4(this), Task.BACKGROUND_EXECUTOR)
                .onSuccess(new AdLoader$3(this), Task.UI_THREAD_EXECUTOR)
                .continueWith(new AdLoader$2(this), Task.BACKGROUND_EXECUTOR)
                .onSuccess(new AdLoader$1(this), Task.UI_THREAD_EXECUTOR);
    }

}
