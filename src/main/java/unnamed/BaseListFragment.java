package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the pages that list files: the list's items, the select mode, and opening a file.
 */
public abstract class BaseListFragment extends BasePickFragment {

    /** True while a click picks items instead of opening them. */
    public boolean selectMode;
    /** The items the page lists, in list order. */
    public final ArrayList<CheckableFile> items = new ArrayList<>();

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    protected void reload() {
        refreshContent();
    }

    /** Leaves select mode and loads the content again. */
    protected void refreshContent() {
        selectMode = false;
        startLoad();
    }

    /** Whether the list has items and every one is checked. */
    public boolean isAllSelected() {
        for (CheckableFile item : items) {
            if (!item.checked) {
                return false;
            }
        }
        return !items.isEmpty();
    }

    /** Opens a folder in the file browser, or a file with the app the system picks. */
    protected void openFile(CheckableFile item, int position) {
        File file = item.getFile();
        if (file == null || activity == null) {
            return;
        }
        if (file.isDirectory()) {
            sendPath(file.getAbsolutePath());
        } else if (FileUtil.openFile(activity, file)) {
            flagRefresh();
        }
    }

    /**
     * Groups with checkable children. A click on a group's selector checks or unchecks all its
     * children; a click on a child's selector toggles that child. A group is checked when all its
     * children are.
     */
    public abstract static class BaseExpandableAdapter<T extends CheckableFile> extends BaseExpandableListAdapter {
        protected final LayoutInflater inflater;
        protected List<FileGroup> groupList = new ArrayList<>();
        protected Map<FileGroup, ArrayList<T>> childMap = new HashMap<>();

        public BaseExpandableAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setData(List<FileGroup> groups, Map<FileGroup, ArrayList<T>> children) {
            groupList = groups;
            childMap = children;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<T> children = childMap.get(groupList.get(groupPosition));
            return children == null ? 0 : children.size();
        }

        @Override
        public FileGroup getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public T getChild(int groupPosition, int childPosition) {
            return getItem(groupPosition, childPosition);
        }

        public T getItem(int groupPosition, int childPosition) {
            return childMap.get(groupList.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void toggleChild(T item, int groupPosition) {
            item.checked = !item.checked;
            FileGroup group = groupList.get(groupPosition);
            group.checked = true;
            for (T child : childMap.get(group)) {
                group.checked &= child.checked;
            }
            notifyDataSetChanged();
        }

        public void clearSelection() {
            for (FileGroup group : groupList) {
                group.checked = false;
                for (T child : childMap.get(group)) {
                    child.checked = false;
                }
            }
            notifyDataSetChanged();
        }

        protected void bindGroupSelector(View selector, final FileGroup group, int groupPosition) {
            selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    group.checked = !group.checked;
                    for (T child : childMap.get(group)) {
                        child.checked = group.checked;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        protected void bindChildSelector(View selector, final T item, final int groupPosition) {
            selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChild(item, groupPosition);
                }
            });
        }
    }
}
