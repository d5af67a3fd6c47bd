package unnamed;

/**
 * When run, shows the operation progress dialog for the fragment's activity.
 */
final class ShowStorageRunnable implements Runnable {
    final FileListFragment fragment;

    ShowStorageRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        OperationDialogs.showProgress(this.fragment.activity);
    }
}
