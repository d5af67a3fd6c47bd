/*
 * Shows the shared operation progress dialog on the fragment's activity; deleteFiles posts it to
 * the UI thread before starting any delete.
 */
package unnamed;

final class ShowProgressRunnable implements Runnable {
    final FileListFragment fragment;

    ShowProgressRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        OperationDialogs.showProgress(this.fragment.activity);
    }
}
