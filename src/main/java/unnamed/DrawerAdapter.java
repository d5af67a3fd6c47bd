/*
 * Feeds the drawer's expandable list from groups, a list of group DrawerItems whose children
 * arrays hold the rows. Group rows are bare TextViews showing the title. Child rows reuse a
 * DrawerChildHolder kept as the view's tag, and each gets a 24 dp icon, its title and the "new"
 * dot. The dot is shown only for id 23 while SmartLockerState asks for the locker.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvoto.transfer.TheApplication;
import com.swirl.fm.R;

import java.util.ArrayList;

/** The drawer's groups and their items; each child row shows its icon, title and "new" dot. */
public class DrawerAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    public ArrayList<DrawerItem> groups = new ArrayList<DrawerItem>();
    public ExpandableListView listView;

    public DrawerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /** Whether the item shows the "new" dot; this is the flag sent with its click event. */
    public static boolean getEventLabel(int id) {
        // Only id 23 can show the dot, and only while the locker state says it should be shown.
        return id == 23 && SmartLockerState.getInstance(TheApplication.appContext).shouldShowLocker();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        DrawerItem[] children = groups.get(groupPosition).children;
        // A group without a children array counts as empty instead of failing.
        return children == null ? 0 : children.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the DrawerItem ids, but hasStableIds stays false because group ids are
        // just positions.
        return ((DrawerItem) getChild(groupPosition, childPosition)).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view is reused as it is, so its text is always set again, with an empty
        // string for title 0.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.filemanager_drawer_group_item, parent, false));
        int titleRes = groups.get(groupPosition).titleRes;
        view.setText(titleRes == 0 ? "" : view.getContext().getString(titleRes));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DrawerChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filemanager_drawer_child_item, parent, false);
            holder = new DrawerChildHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.indicator = convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (DrawerChildHolder) convertView.getTag();
        }
        DrawerItem item = (DrawerItem) getChild(groupPosition, childPosition);
        holder.title.setText(item.titleRes);
        // Some icon ids are not resources of this app; such rows show no icon.
        Drawable icon = null;
        try {
            // Loading may throw for ids that are not resources of this app; the icon then stays
            // null.
            icon = StringRes.loadDrawable(item.iconRes);
        } catch (Resources.NotFoundException ignored) {
        }
        if (icon != null) {
            // Setting the bounds is needed because setCompoundDrawables draws with the drawable's
            // own bounds. Here the icon is a 24 dp square, for example 72 px at density 3.
            int size = DimenUtils.dpToPx(convertView.getContext(), 24.0f);
            icon.setBounds(0, 0, size, size);
        }
        // Relative placement puts the icon at the start side in right-to-left layouts from API 17
        // on. Passing a null icon also clears an icon left on a recycled row.
        if (DimenUtils.supportsRelativeDrawables()) {
            holder.title.setCompoundDrawablesRelative(icon, null, null, null);
        } else {
            holder.title.setCompoundDrawables(icon, null, null, null);
        }
        // The dot is set on every bind, so a recycled row never keeps another item's dot.
        holder.indicator.setVisibility(getEventLabel(item.id) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
