/*
 * Lists each storage root that can be measured, with its used and total space, as rows holding a
 * name, a text and a percentage bar. onCreateView inflates the list, builds the adapter and starts
 * the first load. refreshData and loadItems both measure the roots on a background thread with
 * StatFs, then replace the adapter's contents on the UI thread. Tapping a row passes its
 * StorageInfo to explorer. The guide listener sits on the list only while guideEnabled is set, and
 * that flag may be set before the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Storage tab: each storage root with its used and total size. A tap opens the root in the
 * file browser.
 */
public final class StorageTabFragment extends AbstractPickFragment {
    /**
     * Set by the host; it is attached to guideView only while the guide is enabled.
     */
    public HomeFragment.HomeTipListener guideListener;
    /** The list; dragged past its top it asks for the double-tap guide. */
    public GuideListView guideView;
    /**
     * Kept so that a setting made before onCreateView is applied once the list exists.
     */
    private boolean guideEnabled;
    private ArrayAdapter<StorageInfo> adapter;

    /**
     * When the list does not exist yet, only the flag is stored.
     */
    public void setGuideEnabled(boolean enabled) {
        guideEnabled = enabled;
        if (guideView != null) {
            guideView.setGuideListener(enabled ? guideListener : null);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_storage, container, false);
        guideView = (GuideListView) view.findViewById(R.id.list);
        // Applies a flag that was set before the view existed.
        setGuideEnabled(guideEnabled);
        // Resource id 0 is passed because getView inflates each row itself.
        adapter = new ArrayAdapter<StorageInfo>(inflater.getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : inflater.inflate(R.layout.item_storage_root, parent, false);
                // The first root measured is type 0 and is named internal storage; all later roots
                // are named external. The bar is an integer percentage: 30 GB used of 64 GB gives
                // 100*30/64 = 46. A total of 0 shows 0 and avoids a division by zero.
                StorageInfo info = getItem(position);
                ((TextView) row.findViewById(R.id.name)).setText(info.type == 0 ? R.string.internal_storage : R.string.external_storage);
                ((TextView) row.findViewById(R.id.info)).setText(getString(R.string.storage_used_of, info.usedText, info.totalText));
                ((ProgressBar) row.findViewById(R.id.progress)).setProgress(info.totalBytes > 0 ? (int) (100 * info.usedBytes / info.totalBytes) : 0);
                return row;
            }
        };
        guideView.setAdapter(adapter);
        guideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // explorer may be null; the tap is then ignored.
                if (explorer != null) {
                    explorer.openStoragePath(adapter.getItem(position));
                }
            }
        });
        refreshData();
        return view;
    }

    /** A double tap on the tab title reloads the tab. */
    @Override
    public void loadItems() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // Called before onCreateView built the adapter, this does nothing; onCreateView loads the
        // list itself.
        if (adapter == null) {
            return;
        }
        Task.callInBackground(new Callable<List<StorageInfo>>() {
            @Override
            public List<StorageInfo> call() {
                List<StorageInfo> roots = new ArrayList<>();
                for (String path : ExternalStorage.getExternalStoragePaths()) {
                    try {
                        StatFs statFs = new StatFs(path);
                        long block = statFs.getBlockSize();
                        // block is a long, so the size product cannot overflow an int. The type
                        // depends on whether roots is empty, so when a path is skipped, the next
                        // root that measures becomes type 0.
                        roots.add(new StorageInfo(path, roots.isEmpty() ? 0 : 1, block * statFs.getBlockCount(), block * statFs.getAvailableBlocks()));
                    } catch (IllegalArgumentException e) {
                        // Not mounted any more: left out.
                    }
                }
                return roots;
            }
        }).onSuccess(new Continuation<List<StorageInfo>, Void>() {
            @Override
            public Void then(Task<List<StorageInfo>> task) {
                // The fragment may have been detached while the roots were measured; the result is
                // then dropped.
                if (isAdded()) {
                    // The list is cleared first, so repeated refreshes do not add duplicate rows.
                    adapter.clear();
                    adapter.addAll(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
