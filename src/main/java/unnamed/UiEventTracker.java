/*
 * Maps UI clicks to SfmTracker.logClick calls, filling in the source, container and flag strings
 * each kind of click needs. Tab clicks take their source from the fragment type. The other clicks
 * use fixed sources or names, and a true hasNewTag becomes a flag string.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

public final class UiEventTracker {
    /**
     * Only recent, storage and category tab fragments are logged. A null fragment or any other
     * type sends nothing.
     */
    public static void logTabClick(Fragment fragment, String name, boolean hasNewTag) {
        String tabName = null;
        if (fragment != null) {
            if (fragment instanceof RecentTabFragment) {
                tabName = "recent_tab";
            } else if (fragment instanceof StorageTabFragment) {
                tabName = "storage_tab";
            } else if (fragment instanceof CategoryFragment) {
                tabName = "category_tab";
            }
        }
        if (!TextUtils.isEmpty(tabName)) {
            String str;
            if (hasNewTag) {
                str = "new_tag";
            } else {
                str = null;
            }
            SfmTracker.logClick(name, tabName, "main_ui", str);
        }
    }

    public static void logSidebarClick(String name, boolean hasNewTag) {
        String fromSource = "sidebar_menu";
        String flag = null;
        if (hasNewTag) {
            flag = "new_tag";
        }
        SfmTracker.logClick(name, fromSource, null, flag);
    }

    /** A drawer-item click; the flag comes from DrawerAdapter.getEventLabel. */
    public static void track(String name, boolean hasNewTag) {
        logSidebarClick(name, hasNewTag);
    }

    /**
     * The fixed button name is logged as the name, and the argument becomes the source, the
     * reverse of logTurboTransferClick.
     */
    public static void logCleanClick(String name) {
        SfmTracker.logClick("clean_btn", name, null, null);
    }

    /**
     * Unlike the tab and sidebar clicks, the flag here is "num_noti".
     */
    public static void logCategoryCardClick(String name, boolean hasNewTag) {
        String fromSource = "category_card";
        String flag = null;
        if (hasNewTag) {
            flag = "num_noti";
        }
        SfmTracker.logClick(name, fromSource, null, flag);
    }

    public static void logUsageActivateClick(String name) {
        SfmTracker.logClick("usage_activate_btn", name, null, null);
    }

    public static void logTurboTransferClick(String name) {
        SfmTracker.logClick(name, "turbo_transfer_ui", null, null);
    }
}
