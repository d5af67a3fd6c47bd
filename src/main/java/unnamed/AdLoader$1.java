package unnamed;

import bolts.Continuation;
import bolts.Task;

final class AdLoader$1 implements Continuation {
    final AdLoader loader;

    AdLoader$1(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Nothing is delivered when no ad list was built or the callback has been cleared.
        if (task.getResult() != null && loader.callback != null) {
            loader.callback.setAdItems(false, (AdInfo[]) task.getResult());
        }
        return null;
    }
}
