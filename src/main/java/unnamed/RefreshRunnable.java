/*
 * Always calls notifyRefresh. When refresh is true and the activity is alive, it also hides the
 * select bar in search mode and resets the action mode to 0. deleteFiles passes true after a
 * successful delete.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
    final FileListFragment fragment;
    final boolean refresh;

    RefreshRunnable(FileListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        this.fragment.notifyRefresh();
        if (this.refresh && this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            if (this.fragment.activity.inSearchMode) {
                this.fragment.activity.hideSelectBar(true);
            }

            this.fragment.activity.setActionMode(0);
        }
    }
}
