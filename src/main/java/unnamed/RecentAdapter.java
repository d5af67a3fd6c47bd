/*
 * Flattens a list of day groups into adapter positions: each group takes one title row followed by
 * its files, so a group of n files spans n + 1 positions. Title rows are view type 0 and cannot be
 * clicked. File rows are type 1 and are drawn activated when their position is set in checked.
 * getItem and getGroup walk the groups from the start on each call.
 */
package unnamed;

import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recent files as one list: each day's title row followed by that day's files.
 */
public final class RecentAdapter extends BaseAdapter {
    public List<RecentGroup> groups = new ArrayList<>();
    /** Checked file rows, by list position. */
    public final SparseBooleanArray checked = new SparseBooleanArray();
    private final LayoutInflater inflater;

    public RecentAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /** Replaces the days shown and drops the check marks. */
    public void setGroups(List<RecentGroup> groups) {
        this.groups = groups;
        // Check marks are keyed by position, so after new groups arrive the old marks would land
        // on other rows.
        checked.clear();
        notifyDataSetChanged();
    }

    /** The day whose title or file sits at this position. */
    public RecentGroup getGroup(int position) {
        for (RecentGroup group : groups) {
            // Subtracts each group's span until the position falls inside one. With groups of 2
            // and 3 files, position 4 gives 4 - 3 = 1, then 1 - 4 = -3, so the second group is
            // returned.
            position -= 1 + group.children.size();
            if (position < 0) {
                return group;
            }
        }
        // Positions past the last row give null.
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (RecentGroup group : groups) {
            count += 1 + group.children.size();
        }
        return count;
    }

    /** A RecentGroup for a title row, a CheckableFile for a file row. */
    @Override
    public Object getItem(int position) {
        for (RecentGroup group : groups) {
            if (position == 0) {
                return group;
            }
            // Inside a group, position 0 is the title and 1..n are its files. With 2 files,
            // position 2 is the child at index 1.
            if (position <= group.children.size()) {
                return group.children.get(position - 1);
            }
            position -= 1 + group.children.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof RecentGroup ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows are disabled, so the list treats them as non-clickable.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof RecentGroup) {
            // The view type keeps recycled title and file views apart, so convertView here is
            // always a title TextView.
            TextView title = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_recent_group, parent, false));
            long time = ((RecentGroup) item).time;
            // Shows the day relative to now with day granularity, so it reads as a relative day
            // rather than a clock time.
            title.setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS));
            return title;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_recent_file, parent, false);
        File file = ((CheckableFile) item).getFile();
        ((TextView) row.findViewById(R.id.name)).setText(file.getName());
        ((TextView) row.findViewById(R.id.info)).setText(FileUtil.formatFileSize(file.length()) + "  "
                + DateUtils.formatDateTime(row.getContext(), file.lastModified(), DateUtils.FORMAT_SHOW_TIME));
        row.setActivated(checked.get(position));
        return row;
    }
}
