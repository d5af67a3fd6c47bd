/*
 * Runs unless the activity is finishing: it refreshes the list and resets action mode. On the
 * recent tab it then prunes the adapter data in place, removing entries whose file is null or gone
 * and dropping groups left empty. It then clears the checked set and notifies the adapter. Any
 * other fragment is just asked to refresh.
 */
package com.belvoto.filemanager;

import java.io.File;
import java.util.List;

import unnamed.CheckableFile;
import unnamed.RecentAdapter;
import unnamed.RecentGroup;
import unnamed.RecentTabFragment;

final class RecentListRefresher implements Runnable {
    final FileExplorerActivity activity;

    RecentListRefresher(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.refreshList();
            activity.setActionMode(0);
            int itemCount;
            if (activity.currentFragment instanceof RecentTabFragment) {
                RecentTabFragment recentTabFragment = (RecentTabFragment) activity.currentFragment;
                // A detached fragment or a missing adapter skips the pruning entirely.
                if (recentTabFragment.isAdded() && recentTabFragment.adapter != null) {
                    List<RecentGroup> groups = recentTabFragment.adapter.groups;
                    int size = groups.size();
                    int groupIndex = 0;
                    while ( groupIndex < size) {
                        RecentGroup recentGroup= groups.get(groupIndex);
                        List<CheckableFile> items = recentGroup.children;
                        itemCount = items.size();
                        int itemIndex = 0;
                        while (itemIndex < itemCount) {
                            CheckableFile item = items.get(itemIndex);
                            File file = item.getFile();
                            // A null file counts as gone, the same as a path that no longer
                            // exists.
                            if (file == null || !file.exists()) {
                                //删除后下标和元素个数都减一
                                items.remove(item);
                                // Stepping back keeps the element that shifts into this slot from
                                // being skipped. E.g. in [a,b,c] with b gone, itemIndex drops to 0,
                                // then the loop moves it to 1, which now holds c.
                                itemCount--;
                                itemIndex--;
                            }
                            itemIndex++;
                        }
                        // Empty groups step back the same way: with [g0,g1] and g0 emptied, g0 is
                        // removed, groupIndex goes from 0 to -1 and back to 0, which now holds g1.
                        if (items.size() == 0) {
                            groups.remove(recentGroup);
                            size--;
                            groupIndex--;
                        }
                        groupIndex++;
                    }
                    RecentAdapter recentAdapter = recentTabFragment.adapter;
                    // The checked set is cleared because it may refer to entries just removed.
                    recentAdapter.checked.clear();
                    recentAdapter.notifyDataSetChanged();
                }
            } else {
                activity.currentFragment.refresh();
            }
        }
    }
}
