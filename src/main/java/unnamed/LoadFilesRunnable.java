/*
 * Runs on the search thread: lists the entries of currentFolder that pass NameFilter, using
 * showHidden, and posts them to the UI as a ShowFilesRunnable if the activity is still alive. Any
 * exception is dropped, leaving the shown list unchanged.
 */
package unnamed;

import java.util.List;

final class LoadFilesRunnable implements Runnable {
    final FileListFragment fragment;

    LoadFilesRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            List<FileItem> items = this.fragment.currentFolder.listFiles(this.fragment.showHidden, new NameFilter(this.fragment));
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.fragment.postToUi(new ShowFilesRunnable(this, items));
            }

        } catch (Exception ignore) {
        }
    }
}
