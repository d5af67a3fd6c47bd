package unnamed;

import bolts.Continuation;
import bolts.Task;

final class AdLoader$3 implements Continuation {
    final AdLoader loader;

    AdLoader$3(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // A single ad is passed on only when one was built and the callback is set.
        if (task.getResult() != null && loader.callback != null) {
            loader.callback.setAdItems(true, (AdInfo) task.getResult());
        }
        return null;
    }
}
