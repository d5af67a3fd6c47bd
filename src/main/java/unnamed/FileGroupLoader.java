/*
 * Loads the records of the fragment's folder off the main thread, buckets them by groupKey into
 * FileGroup objects and hands the sorted groups to the fragment's group adapter. doInBackground
 * builds two things: a list of groups and a map from each group to its children. onPostExecute
 * runs on the UI thread, passes both to groupAdapter and switches the empty view between content
 * and empty state.
 */
package unnamed;

import android.os.AsyncTask;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class FileGroupLoader extends AsyncTask {
    final ImageListFragment fragment;
    FileGroupLoader(ImageListFragment _fragment) {
        fragment = _fragment;
    }
    @Override
    protected final Object doInBackground(Object[] task) {
        // fragment.folder is read here on the worker thread; the query result is the only input to
        // the grouping below.
        ArrayList<PickItem> records = DiskCounter.queryRecords(TheApplication.appContext, fragment.folder);
        HashMap itemsByKey = new HashMap();
        String key;
        ArrayList items;
        for (PickItem record : records) {
            key = record.groupKey;
            items = (ArrayList) itemsByKey.get(key);
            // The first record with a given groupKey creates its bucket and later ones append to
            // it, so records keyed a, b, a give two buckets holding 2 and 1 records.
            if (items == null) {
                items = new ArrayList();
                itemsByKey.put(key, items);
            }
            items.add(record);
        }
        Set set = itemsByKey.keySet();
        HashMap groupMap = new HashMap();
        ArrayList groups = new ArrayList();
        for (Iterator iter = set.iterator(); iter.hasNext(); ) {
            key = (String) iter.next();
            FileGroup group = new FileGroup(key);
            ArrayList children = (ArrayList) itemsByKey.get(key);
            Collections.sort(children, new Comparator<PickItem>() {
                @Override
                public final int compare(PickItem first, PickItem second) {
                    // Comparing second to first gives descending order, so the record with the
                    // largest sortKey comes first in each group.
                    return second.sortKey.compareTo(first.sortKey);
                }
            });
            group.children = children;
            // Keyed by the group object itself, and the value is the same list held in
            // group.children.
            groupMap.put(group, children);
            groups.add(group);
        }
        Collections.sort(groups, new Comparator<FileGroup>() {
            @Override
            public final int compare(FileGroup first, FileGroup second) {
                // Groups are ordered by name in descending order, e.g. names a, c, b end up as c,
                // b, a.
                return second.name.compareTo(first.name);
            }
        });

        ImageListFragment.FileGroupResult result = new ImageListFragment.FileGroupResult();
        result.groups = groups;
        result.groupMap = groupMap;
        return result;
    }

    @Override
    protected final void onPostExecute(Object groupResult) {
        ImageListFragment.FileGroupResult result = (ImageListFragment.FileGroupResult) groupResult;
        // Nothing is pushed to the fragment if the task was cancelled or the host activity is gone
        // or finishing.
        if (!isCancelled()) {
            if (fragment.getActivity() != null) {
                if (!fragment.getActivity().isFinishing()) {
                    if (result != null && result.groups != null && result.groups.size() > 0) {
                        fragment.groupAdapter.setData(result.groups, result.groupMap);
                        fragment.emptyView.showContent();
                    } else {
                        // An empty but non-null result still goes to the adapter so earlier groups
                        // are replaced, then the empty view switches to type 1.
                        if (result != null) {
                            fragment.groupAdapter.setData(result.groups, result.groupMap);
                        }
                        fragment.emptyView.setEmptyType(1);
                    }
                }
            }
        }
    }
}
