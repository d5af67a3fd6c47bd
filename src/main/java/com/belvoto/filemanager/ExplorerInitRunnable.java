/*
 * Runnable whose only job, when run, is to pass the held activity to ExplorerHelper.start.
 */
package com.belvoto.filemanager;

import unnamed.ExplorerHelper;

final class ExplorerInitRunnable implements Runnable {
    final FileExplorerActivity activity;

    ExplorerInitRunnable(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExplorerHelper.start(activity);
    }
}
