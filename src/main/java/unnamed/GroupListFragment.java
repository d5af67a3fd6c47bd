/*
 * Shows a subclass's loaded PickItems in an expandable list of groups, and keeps the list, its
 * empty view and the selection in step with the load. onCreate builds the adapter and a thumbnail
 * loader before onCreateView binds them to the list. startLoad runs the subclass's loader on the
 * thread pool, and the result comes back through showResult. Taps and long presses reach the
 * adapter by group and child position; getChildView stores those positions as view tags so that a
 * long press can find its item.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.widget.EmptyView;
import com.belvoto.transfer.widget.PickResourceItemView;
import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A category list of PickItems in titled groups; each row shows an icon, the name and the size
 * and date. A tap opens the item (or, in select mode, checks it); a long press checks it.
 * Subclasses give the title, the empty text and the loader.
 */
public abstract class GroupListFragment extends BaseFragment
        implements ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {
    GroupAdapter groupAdapter;
    EmptyView emptyView;
    GlideImageLoader imageLoader;
    DisplayOptions imageOptions;
    private AsyncTask loadTask;

    /** A loader's result: the groups in list order and each group's items. */
    static final class FileGroupResult {
        /**
         * The groups in display order; groupMap finds each group's items.
         */
        ArrayList<FileGroup> groups = new ArrayList<FileGroup>();
        HashMap<FileGroup, ArrayList<PickItem>> groupMap = new HashMap<FileGroup, ArrayList<PickItem>>();

        /** Puts the group, holding items, last in the list. */
        void add(FileGroup group, ArrayList<PickItem> items) {
            // The group's children, the map entry and the caller's list are one and the same
            // object, so a later change to the list shows in all three.
            group.children = items;
            groups.add(group);
            groupMap.put(group, items);
        }
    }

    abstract int getTitleRes();

    abstract int getEmptyTextRes();

    /** A new task that loads the groups and hands them to groupAdapter and emptyView. */
    abstract AsyncTask newLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here rather than in onCreateView, so its groups outlive a recreated
        // view and onCreateView can show them at once.
        groupAdapter = new GroupAdapter((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        imageLoader = GlideImageLoader.create(context, CacheCleaner.create(new CacheCleaner.DiskCacheBuilder(context, "lists")));
        imageOptions = new DisplayOptions();
        imageOptions.mode = 1;
        // List icons are loaded as a square of 36 dp on each side.
        imageOptions.width = imageOptions.height = DimenUtils.dpToPx(context, 36f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.lv);
        listView.setAdapter(groupAdapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = (EmptyView) view.findViewById(R.id.vEmpty);
        emptyView.setText(getEmptyTextRes());
        // A view rebuilt over groups that are already loaded skips the empty state.
        if (groupAdapter.getGroupCount() > 0) {
            emptyView.showContent();
        } else {
            // Type 1 is the state showResult sets after a load that found no groups; it is chosen
            // only when a load has run and no task is still pending, otherwise type 0.
            emptyView.setEmptyType(loaded && (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) ? 1 : 0);
        }
        setTitleRes(getTitleRes());
        return view;
    }

    @Override
    public void startLoad() {
        if (loadTask != null) {
            // Cancelling the running task stops its onPostExecute, so an older result cannot
            // overwrite the newer load's result.
            loadTask.cancel(true);
        }
        // When the activity is gone or finishing no task starts, and loadTask keeps the cancelled
        // one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadTask = newLoader();
            // The thread pool lets this load run beside other AsyncTasks instead of waiting in the
            // default serial queue.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // A refresh drops every checked item.
        groupAdapter.clearSelection();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PickItem item = groupAdapter.getItem(groupPosition, childPosition);
        if (selectMode) {
            groupAdapter.toggleChild(item, groupPosition);
        } else if (ClickGuard.canClick()) {
            FileShareTracker.logPreviewFile(FileShareTracker.getPageName(this), item);
            open(item, childPosition);
        }
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object groupPosition = view.getTag(R.id.expendableGroupTag);
        // Only child rows carry the group tag (set in getChildView), so a long press on a group
        // header is not consumed.
        if (groupPosition == null) {
            return false;
        }
        int childPosition = (Integer) view.getTag(R.id.expendableChildTag);
        groupAdapter.toggleChild(groupAdapter.getItem((Integer) groupPosition, childPosition), (Integer) groupPosition);
        return true;
    }

    void open(PickItem item, int position) {
        openFile(item, position);
    }

    String getName(PickItem item) {
        return item.getFile().getName();
    }

    String getDetail(PickItem item) {
        File file = item.getFile();
        // Gives the size, four spaces, then the modification date in the default locale's date
        // format, without the time.
        return FileUtil.formatFileSize(file.length()) + "    "
                + java.text.DateFormat.getDateInstance().format(new java.util.Date(file.lastModified()));
    }

    void showIcon(PickItem item, ImageView view) {
        ThumbnailLoader.load(item, view, imageLoader, imageOptions,
                TheApplication.appContext);
    }

    /** Shows a loader's result: the groups, or the empty text when there are none. */
    void showResult(FileGroupResult result) {
        // A load can finish after the fragment has left its activity; its result is then dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        groupAdapter.setData(result.groups, result.groupMap);
        if (result.groups.isEmpty()) {
            emptyView.setEmptyType(1);
        } else {
            emptyView.showContent();
        }
    }

    final class GroupAdapter extends BaseExpandableAdapter<PickItem> {
        GroupAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The row's GroupViewHolder is kept in its tag, so a recycled row skips the
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_common_group, parent, false);
                convertView.setTag(new GroupViewHolder(convertView));
            }
            FileGroup group = groupList.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            // A group named Camera with 12 children shows as "Camera(12)".
            holder.title.setText(group.name + "(" + getChildrenCount(groupPosition) + ")");
            holder.checkBox.setChecked(group.checked);
            holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            bindGroupSelector(holder.checkBox, group, groupPosition);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            PickResourceItemView row = (PickResourceItemView) convertView;
            if (row == null) {
                row = (PickResourceItemView) inflater.inflate(R.layout.item_pick_video2, parent, false);
                // This is set only when the row is inflated; recycled rows keep it.
                row.getRightActionCB().setClickable(true);
            }
            // onItemLongClick reads these two tags to find the pressed item.
            row.setTag(R.id.expendableGroupTag, groupPosition);
            row.setTag(R.id.expendableChildTag, childPosition);
            PickItem item = getItem(groupPosition, childPosition);
            row.getTitleTV().setText(getName(item));
            row.getContentTV().setText(getDetail(item));
            row.getRightActionCB().setChecked(item.checked);
            bindChildSelector(row.getRightActionCB(), item, groupPosition);
            showIcon(item, row.getLeftIconIV());
            row.setPosition(childPosition, getChildrenCount(groupPosition), groupPosition, getGroupCount());
            return row;
        }
    }
}
