/*
 * Sleeps one second on its own thread, then, unless the activity is finishing, posts to the UI
 * thread to reset action mode to 0 and refresh the current fragment.
 */
package com.belvoto.filemanager;

import android.os.SystemClock;

final class DelayedRefreshThread extends Thread {
    final FileExplorerActivity activity;

    DelayedRefreshThread(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SystemClock.sleep(1000L);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked again because the activity may begin finishing between the post and
                    // this run.
                    if (!activity.isFinishing()) {
                        activity.setActionMode(0);
                        activity.currentFragment.refresh();
                    }
                }
            });
        }
    }
}
