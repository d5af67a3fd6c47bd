/*
 * Bolts continuation that ignores the task's result and calls refreshAfterTask, then
 * refreshSelectionState, on the activity.
 */
package com.belvoto.filemanager;

import bolts.Continuation;
import bolts.Task;

final class PostActionContinuation implements Continuation {
    final FileExplorerActivity activity;

    PostActionContinuation(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object then(final Task task) throws Exception {
        FileExplorerActivity.refreshAfterTask(activity);
        FileExplorerActivity.refreshSelectionState(activity);
        return null;
    }
}
