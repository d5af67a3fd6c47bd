// Stand-in for the ad SDK's category-grid presenter: its tasks load native ads into the grid; with no ads they add none.
package unnamed;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

public final class CategoryPresenter {
    public CategoryFragment fragment;
    public AdLoadListener callback;

    public CategoryPresenter(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    /** Background: the native ads for the grid; the stand-in loads none. */
    public Continuation<Void, List<NativeAd>> getItemsLoadTask() {
        return new Continuation<Void, List<NativeAd>>() {
            @Override
            public List<NativeAd> then(Task<Void> task) {
                return new ArrayList<>();
            }
        };
    }

    /** UI thread: shows the loaded ads in the grid. */
    public Continuation<List<NativeAd>, Void> getItemsShowTask() {
        return new Continuation<List<NativeAd>, Void>() {
            @Override
            public Void then(Task<List<NativeAd>> task) {
                // The load never finds an ad, so there is nothing to show.
                return null;
            }
        };
    }

    /** Background: warms up the ad SDK; nothing to warm here. */
    public Continuation<Void, Void> getKeepWarmTask() {
        return new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                return null;
            }
        };
    }

    /** UI thread: second warm-up step; nothing to warm here. */
    public Continuation<Void, Void> getDeepWarmTask() {
        return getKeepWarmTask();
    }
}
