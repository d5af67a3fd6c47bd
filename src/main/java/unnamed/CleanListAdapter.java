package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk groups of the disk analysis, each followed by its entries once expanded. A group's box
 * selects the whole group; an entry's box picks the entry alone, and unchecking one entry of a
 * selected group leaves the others picked. A group's cacheSize is what of it is chosen; the clean
 * skips a group at 0. The group's order tells its state: 1 waiting, 100 being cleaned, 101
 * cleaned.
 */
public final class CleanListAdapter extends HeaderAdapter {

    /** Told when a group is selected or unselected. */
    public interface Listener {
        void recalculateTotalSize();
    }

    /** The rows: groups (CategoryInfo) and their entries (AppCacheEntry). */
    public final List<Object> items = new ArrayList<Object>();
    private final Activity activity;
    private final Listener listener;

    public CleanListAdapter(Activity activity, List<CategoryInfo> groups, Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        items.addAll(groups);
    }

    /** The groups still in the list, in list order. */
    public List<CategoryInfo> getGroups() {
        List<CategoryInfo> groups = new ArrayList<CategoryInfo>();
        for (Object item : items) {
            if (item instanceof CategoryInfo) {
                groups.add((CategoryInfo) item);
            }
        }
        return groups;
    }

    /** Puts the group's entries right after it. */
    public void expandGroup(CategoryInfo group) {
        int index = items.indexOf(group);
        if (index >= 0 && group.items != null) {
            items.addAll(index + 1, group.items);
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    /** A group's viewType (101), or an entry's displayType (1 with cache, 3 without). */
    @Override
    public int getDataItemType(int position) {
        Object item = items.get(position);
        return item instanceof CategoryInfo ? ((CategoryInfo) item).viewType : ((AppCacheEntry) item).displayType;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new CleanRowHolder(inflater.inflate(R.layout.item_clean_row, parent, false));
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        CleanRowHolder row = (CleanRowHolder) holder;
        Object item = items.get(position);
        row.check.setOnCheckedChangeListener(null);
        if (item instanceof CategoryInfo) {
            final CategoryInfo group = (CategoryInfo) item;
            row.bind(group.icon, group.title, FileUtil.formatFileSize(group.totalSize), 0);
            row.check.setVisibility(group.order == 1 ? View.VISIBLE : View.GONE);
            row.progress.setVisibility(group.order == 100 ? View.VISIBLE : View.GONE);
            row.done.setVisibility(group.order == 101 ? View.VISIBLE : View.GONE);
            row.check.setChecked(group.selected);
            row.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    group.selected = checked;
                    group.cacheSize = checked ? group.totalSize : 0L;
                    if (group.items != null) {
                        for (AppCacheEntry entry : group.items) {
                            entry.checked = checked;
                        }
                    }
                    notifyDataSetChanged();
                    listener.recalculateTotalSize();
                }
            });
        } else {
            final AppCacheEntry entry = (AppCacheEntry) item;
            row.bind(entry.item.icon != null ? entry.item.icon : entry.category.icon, label(entry),
                    entry.displayType == 1 ? FileUtil.formatFileSize(entry.cacheSize) : "", 1);
            row.check.setVisibility(entry.category.order == 1 ? View.VISIBLE : View.GONE);
            row.check.setChecked(entry.category.selected || entry.checked);
            row.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    check(entry, checked);
                }
            });
        }
    }

    /** Picks or drops one entry; its group is selected while all its entries are picked. */
    void check(AppCacheEntry entry, boolean checked) {
        CategoryInfo group = entry.category;
        if (group.selected) {
            for (AppCacheEntry other : group.items) {
                other.checked = true;
            }
        }
        entry.checked = checked;
        group.selected = true;
        group.cacheSize = 0L;
        for (AppCacheEntry other : group.items) {
            group.selected &= other.checked;
            group.cacheSize += other.checked ? other.cacheSize : 0L;
        }
        notifyDataSetChanged();
        listener.recalculateTotalSize();
    }

    /**
     * An app's name, an ad folder's description, a file's name, the scanner's log or empty-folder
     * group, else the group's title.
     */
    private String label(AppCacheEntry entry) {
        CacheItem item = entry.item;
        if (item.category == 12 || item.category == 11) {
            return activity.getString(item.category == 12 ? R.string.junk_logs : R.string.junk_empty_folders);
        }
        if (item.packageName != null) {
            PackageManager pm = activity.getPackageManager();
            try {
                return pm.getApplicationLabel(pm.getApplicationInfo(item.packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                return item.packageName;
            }
        }
        if (item.description != null) {
            return item.description;
        }
        String path = item.path != null ? item.path : item.dirPath;
        return path != null ? new File(path).getName() : entry.category.title;
    }
}
