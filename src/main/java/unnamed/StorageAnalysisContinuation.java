/*
 * Bolts continuation that refreshes the fragment's storage graph at most once: it runs only when
 * the graph is bound and storageAnalysisShown is false, and then sets that flag.
 */
package unnamed;

import bolts.Continuation;
import bolts.Task;

final
class StorageAnalysisContinuation implements Continuation<Void, Void> {

    final CategoryFragment fragment;

    StorageAnalysisContinuation(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) throws Exception {
        if (fragment.storageGraph != null && !fragment.storageAnalysisShown) {
            fragment.storageAnalysisShown = true;
            fragment.storageGraph.refresh();
        }
        return null;
    }

}
