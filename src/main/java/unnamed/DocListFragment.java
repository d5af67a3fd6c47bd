/*
 * Builds the documents list on a background task. DiskScanner fills a map from extension to found
 * files. Each extension becomes a group titled in upper case, with its files sorted by name. The
 * groups are then sorted by FileTypeComparator, and the result is handed to showResult on the UI
 * thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.belvoto.transfer.utils.DiskScanner;
import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The documents list: the documents on every storage root, one group per extension. It searches
 * on each load rather than read DocumentCache, which the category count may still be filling.
 */
public final class DocListFragment extends GroupListFragment {

    @Override
    int getTitleRes() {
        return R.string.docs;
    }

    @Override
    int getEmptyTextRes() {
        return R.string.no_docs;
    }

    @Override
    AsyncTask newLoader() {
        return new AsyncTask<Void, Void, FileGroupResult>() {
            @Override
            protected FileGroupResult doInBackground(Void... params) {
                HashMap<String, ArrayList<FileEntry>> docs = new HashMap<String, ArrayList<FileEntry>>();
                // The scanner fills the map keyed by extension without the dot, for example "pdf".
                new DiskScanner().getDocsCount(docs);
                FileGroupResult result = new FileGroupResult();
                for (Map.Entry<String, ArrayList<FileEntry>> entry : docs.entrySet()) {
                    // For the key "pdf", the title is "PDF" and the type is ".pdf".
                    FileGroup group = new FileGroup(entry.getKey().toUpperCase());
                    group.type = "." + entry.getKey();
                    ArrayList<PickItem> items = new ArrayList<PickItem>();
                    for (FileEntry doc : entry.getValue()) {
                        items.add(new PickItem(new File(doc.getPath())));
                    }
                    // Files are sorted by name ignoring case, so "b.pdf" comes before "C.pdf".
                    Collections.sort(items, new Comparator<PickItem>() {
                        @Override
                        public int compare(PickItem lhs, PickItem rhs) {
                            return lhs.getFile().getName().compareToIgnoreCase(rhs.getFile().getName());
                        }
                    });
                    result.add(group, items);
                }
                // Only the group order is set here; the item order inside each group comes from
                // the sort above.
                Collections.sort(result.groups, new FileTypeComparator());
                return result;
            }

            @Override
            protected void onPostExecute(FileGroupResult result) {
                // onPostExecute runs on the UI thread, so showResult may touch views.
                showResult(result);
            }
        };
    }
}
