/*
 * Bolts continuation that puts the drawable from the preceding task on the activity's exit-select
 * button. It leaves the button unchanged when the task's result is null.
 */
package com.belvoto.filemanager;

import android.graphics.drawable.Drawable;

import bolts.Continuation;
import bolts.Task;

final class ExitIconContinuation implements Continuation {
    final FileExplorerActivity activity;

    ExitIconContinuation(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object then(final Task task) throws Exception {
        if (task.getResult() != null) {
            activity.exitSelectButton.setImageDrawable((Drawable) task.getResult());
        }
        return null;
    }
}
