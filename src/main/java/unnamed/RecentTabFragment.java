/*
 * Loads recent files off the main thread and shows them through RecentAdapter. refreshData runs
 * loadGroups in the background, which walks every external storage root, sorts the files newest
 * first and splits them by day. The result reaches the adapter on the UI thread only while the
 * fragment is still added. Check marks live in the adapter by list position; while any are set,
 * taps toggle instead of opening. Opening happens only when a pickListener is set, and files of
 * type 12 are handed over as a list.
 */
package unnamed;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Recent tab: files under the storage roots changed in the last days, newest first, under a
 * title per day. A tap opens a file, or shows the day's pictures in the picture viewer; a long
 * press checks a file, and while any is checked a tap checks or unchecks.
 */
public final class RecentTabFragment extends AbstractPickFragment {
    /**
     * Files modified within the last seven days count as recent.
     */
    private static final long RECENT_MILLIS = 7 * DateUtils.DAY_IN_MILLIS;
    /**
     * The cap is applied after sorting, so the newest 300 files are kept.
     */
    private static final int MAX_FILES = 300;
    /**
     * Roots are depth 0 and a call at depth 9 returns at once, so folders down to depth 8 are
     * listed.
     */
    private static final int MAX_DEPTH = 8;

    public RecentAdapter adapter;
    public HomeFragment.HomeTipListener guideListener;
    public boolean guideEnabled;
    private BasePickFragment.PickListener pickListener;

    public void setPickListener(BasePickFragment.PickListener listener) {
        pickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recent, container, false);
        adapter = new RecentAdapter(inflater);
        GuideListView listView = (GuideListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setAdapter(adapter);
        // The guide listener is passed only when guideEnabled was set before the view was created.
        listView.setGuideListener(guideEnabled ? guideListener : null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (adapter.checked.size() > 0) {
                    toggle(position);
                } else if (pickListener != null) {
                    open(position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                toggle(position);
                return true;
            }
        });
        refreshData();
        return view;
    }

    private void toggle(int position) {
        if (adapter.checked.get(position)) {
            adapter.checked.delete(position);
        } else {
            adapter.checked.put(position, true);
        }
        // Redraws the list so getView reapplies the activated state from checked.
        adapter.notifyDataSetChanged();
    }

    /** A picture opens the viewer on the day's pictures; any other file goes to the listener. */
    private void open(int position) {
        CheckableFile item = (CheckableFile) adapter.getItem(position);
        // Only files of type 12 take the list path; every other type is handed over on its own.
        if (item.getType() != 12) {
            pickListener.onTargetSelected(item);
            return;
        }
        ArrayList<PickItem> pictures = new ArrayList<>();
        int index = 0;
        for (CheckableFile child : adapter.getGroup(position).children) {
            // This check runs before the add, so index is the tapped file's place among the
            // type-12 files only. For [document, A, B], tapping B gives index 1.
            if (child == item) {
                index = pictures.size();
            }
            if (child.getType() == 12) {
                pictures.add(new PickItem(child.getFile()));
            }
        }
        pickListener.onItemsSelected(pictures, index);
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.checked.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAllSelected() {
        // All file rows are checked when the checked count equals the rows minus one title per
        // group. Groups of 2 and 3 files give 7 rows, so 5 marks are needed.
        return adapter != null && adapter.getCount() > 0
                && adapter.checked.size() == adapter.getCount() - adapter.groups.size();
    }

    /** A double tap on the tab title reloads the tab. */
    @Override
    public void loadItems() {
        refreshData();
    }

    @Override
    public void refreshData() {
        if (adapter == null) {
            return;
        }
        Task.callInBackground(new Callable<List<RecentGroup>>() {
            @Override
            public List<RecentGroup> call() {
                return loadGroups();
            }
        }).onSuccess(new Continuation<List<RecentGroup>, Void>() {
            @Override
            public Void then(Task<List<RecentGroup>> task) {
                // The load may finish after the fragment is detached; the adapter is then left
                // alone. onSuccess skips this step when the background load failed.
                if (isAdded()) {
                    adapter.setGroups(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** The newest files changed within RECENT_MILLIS, grouped by day. */
    static List<RecentGroup> loadGroups() {
        final long since = System.currentTimeMillis() - RECENT_MILLIS;
        ArrayList<File> files = new ArrayList<>();
        for (String root : ExternalStorage.getExternalStoragePaths()) {
            collect(new File(root), since, files, 0);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Sorts by lastModified in descending order, giving newest first.
                return b.lastModified() < a.lastModified() ? -1 : b.lastModified() == a.lastModified() ? 0 : 1;
            }
        });
        List<RecentGroup> groups = new ArrayList<>();
        RecentGroup group = null;
        // Files are newest first, so each day's files are consecutive and one pass can group them.
        for (File file : files.subList(0, Math.min(MAX_FILES, files.size()))) {
            long time = file.lastModified();
            if (group == null || !TimeUtils.isSameDay(group.time, time)) {
                // A group's time is that of its newest file.
                group = new RecentGroup(time);
                groups.add(group);
            }
            CheckableFile item = new CheckableFile(file);
            // Records each file's index within its day.
            item.position = group.children.size();
            group.children.add(item);
        }
        return groups;
    }

    /** Hidden entries and the apps' private "Android" folder are skipped. */
    private static void collect(File dir, long since, List<File> out, int depth) {
        // listFiles returns null for an unreadable path or a path that is not a directory, which
        // ends the walk there.
        File[] children = dir.listFiles();
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // "Android" is skipped only directly under a storage root, not deeper.
                if (depth > 0 || !child.getName().equals("Android")) {
                    collect(child, since, out, depth + 1);
                }
            } else if (child.lastModified() >= since) {
                out.add(child);
            }
        }
    }
}
