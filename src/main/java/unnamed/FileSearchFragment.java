/*
 * Shows the results of a file name search over a set of directories passed in the fragment
 * arguments. onCreate reads the query and paths and creates the adapter, and onCreateView binds
 * that adapter to the list. The first onResume starts a one-off background thread that runs
 * DiskScanner, sorts the hits and posts them to the UI thread, where they are added to results and
 * the title gains the hit count. Tapping a row sends a folder's path through sendPath or opens a
 * file with FileUtil.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.EmptyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 【搜索结果页面】
 */

public final class FileSearchFragment extends BasePickFragment implements AdapterView.OnItemClickListener {
    /**
     * title starts as the bare query and gets a count suffix once results arrive; onResume
     * reapplies it each time the fragment comes back.
     */
    private String query, title;
    private ArrayList<String> paths;
    /**
     * Backing list of the adapter, written only inside the Runnable given to postToUi, so rows are
     * read and filled on the same thread.
     */
    private ArrayList<FileEntry> results = new ArrayList<>();

    private LayoutInflater inflater;
    private SearchResultAdapter adapter;

    /**
     * Guards scanThread.start(): a Thread can be started only once, while onResume runs on every
     * return to the fragment.
     */
    private boolean scanStarted;
    private Thread scanThread = new Thread() {
        @Override
        public final void run() {
            DiskScanner scanner = new DiskScanner();
            final ArrayList<FileEntry> entries = scanner.searchFilesInDir(query, paths);
            // Drops the hits without sorting if the thread was interrupted or the fragment lost
            // its activity during the scan.
            if (this.isInterrupted() || getActivity() == null || !isAdded()) {
                return;
            }
            Collections.sort(entries, new Comparator<FileEntry>() {
                // 先排序文件夹, 再排序文件
                @Override
                public final int compare(FileEntry obj1, FileEntry obj2) {
                    // Directories come first, then names are compared case-insensitively: a folder
                    // zeta, a file beta.txt and a file Alpha.txt sort as zeta, Alpha.txt,
                    // beta.txt.
                    boolean dir1 = obj1.isDirectory(), dir2 = obj2.isDirectory();
                    if (dir1 != dir2)
                        return dir1 ? -1 : 1;
                    else
                        return obj1.getName().compareToIgnoreCase(obj2.getName());
                }
            });
            // Results are filled once on the UI thread, through postToUi, where the list is
            // redrawn.
            postToUi(new Runnable() {
                @Override
                public final void run() {
                    // The activity can finish between posting and running, so it is checked again
                    // before results is touched.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    results.addAll(entries);
                    // For query cat with 3 hits the title becomes cat(3 followed by a space, the
                    // localized items string and a closing parenthesis.
                    title = query + "(" + results.size() + " " + getString(R.string.filemanager_search_result_title_x_items) + ")";
                    setTitle(title);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public final boolean isSelectMode() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply arguments holding query and paths. The inflater and adapter are
        // created here because onCreateView and getView use them later.
        Bundle bundle = getArguments();
        query = bundle.getString("query");
        title = query;
        paths = bundle.getStringArrayList("paths");
        inflater = getActivity().getLayoutInflater();
        adapter = new SearchResultAdapter();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(title)) setTitle(title);
        if (!scanStarted) {
            scanStarted = true;
            scanThread.start();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filemanager_search_fragment, container, false);
        EmptyListView emptyListView = (EmptyListView) view.findViewById(R.id.filelist);
        emptyListView.setOnItemClickListener(this);
        emptyListView.setAdapter(adapter);
        emptyListView.setEmptyType(0);
        ListView listView = emptyListView.getInternalListView();
        listView.setDivider(new ColorDrawable(getResources().getColor(-1542524392)));
        listView.setDividerHeight(DimenUtils.dpToPx(getActivity(), 1));
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into results because the adapter serves the same list in
        // the same order.
        FileEntry entry = results.get(position);
        if (entry.isDirectory()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putBoolean("showSearch", false);
            // Folders are handed on through sendPath. Any other entry is opened with FileUtil,
            // using the context from the base class.
            sendPath(entry.getPath());
        } else {
            FileUtil.openFileByPath(context, entry.getPath());
        }
    }

    final class SearchResultViewHolder {
        public ImageView iconView;
        public TextView nameView;
        TextView detailView;
        public SearchResultViewHolder(View view) {
            this.iconView = (ImageView) view.findViewById(R.id.ivItemIcon);
            this.nameView = (TextView) view.findViewById(R.id.tvItemName);
            this.detailView = (TextView) view.findViewById(R.id.tvItemContent);
        }
    }

    /**
     * Adapter view over results; getItemId simply returns the position it is given.
     */
    final class SearchResultAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return results.size();
        }
        @Override
        public final Object getItem(int position) {
            return results.get(position);
        }
        @Override
        public final long getItemId(int id) {
            return id;
        }
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows reuse the holder stored in their tag; only newly inflated rows get a
            // new holder.
            if (view == null) {
                view = inflater.inflate(R.layout.filemanager_search_result_list_item, parent, false);
                view.setTag(new SearchResultViewHolder(view));
            }
            SearchResultViewHolder holder = (SearchResultViewHolder) view.getTag();
            FileEntry entry = results.get(position);
            holder.nameView.setText(entry.getName());
            holder.detailView.setText(entry.getPath());
            if (entry.isDirectory()) {
                holder.iconView.setImageResource(R.drawable.icon_searchresult_folder);
            } else {
                holder.iconView.setImageResource(R.drawable.icon_searchresult_file);
            }
            return view;
        }
    }
}
