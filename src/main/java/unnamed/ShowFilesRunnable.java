/*
 * Runs the UI-thread half of a search: if the activity is alive and loadThread has not been
 * interrupted, it sorts the results by FileManagerFragment.sortMode and hands them to the adapter.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ShowFilesRunnable implements Runnable {
    final LoadFilesRunnable loader;
    final List files;

    ShowFilesRunnable(LoadFilesRunnable loader, List files) {
        this.loader = loader;
        this.files = files;
    }

    @Override
    public final void run() {
        if (this.loader.fragment.getActivity() != null && !this.loader.fragment.getActivity().isFinishing() && !this.loader.fragment.loadThread.isInterrupted()) {
            Comparator comparator;
            // Uses the same mapping as startLoad: modes 0 to 3 pass true and 4 to 7 pass false to
            // the name, modified, path and size comparators, and any other value falls back to
            // mode 0.
            switch (FileManagerFragment.sortMode) {
                case 0:
                    comparator = new FolderFirstNameComparator(true);
                    break;
                case 1:
                    comparator = new FolderFirstModifiedComparator(true);
                    break;
                case 2:
                    comparator = new FolderFirstPathComparator(true);
                    break;
                case 3:
                    comparator = new FolderFirstSizeComparator(true);
                    break;
                case 4:
                    comparator = new FolderFirstNameComparator(false);
                    break;
                case 5:
                    comparator = new FolderFirstModifiedComparator(false);
                    break;
                case 6:
                    comparator = new FolderFirstPathComparator(false);
                    break;
                case 7:
                    comparator = new FolderFirstSizeComparator(false);
                    break;
                default:
                    comparator = new FolderFirstNameComparator(true);
            }

            Collections.sort(this.files, comparator);
            // An empty result switches the recycler's empty type from its initial 0 to 1 before
            // the empty list is set.
            if (this.files.size() == 0) {
                this.loader.fragment.recyclerView.setEmptyType(1);
            }

            this.loader.fragment.adapter.setItems(this.files);
        }
    }
}
