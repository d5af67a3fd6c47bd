/*
 * Turns file send and preview actions into SfmTracker category events. Each entry point reduces
 * its items to one category label and pairs it with a source label. The label is a single type
 * name, "combined" when types differ, or null for unlisted types. It then calls logCategoryAction
 * with action "send" or "preview". Nothing is logged when the items are empty or the source is
 * empty. logSendItems gets its source from the calling fragment or activity through getPageName.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.text.TextUtils;

import com.belvoto.transfer.ui.activity.ImageReaderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class FileShareTracker {
    public static void logSendFiles(String fromSource, Set<CheckableFile> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            String thirdExtra = getTypeName(itemList);
            if (!TextUtils.isEmpty(fromSource)) {
                SfmTracker.logCategoryAction(thirdExtra, "send", fromSource);
            }
        }
    }

    /**
     * fileEntries must not be null. Ids are collected into a set, so a repeated id counts once. A
     * caller not matched by getPageName yields null, and nothing is logged.
     */
    public static void logSendItems(ComponentCallbacks fromSource, ArrayList<FileEntry> fileEntries) {
        if (!fileEntries.isEmpty()) {
            HashSet<String> ids = new HashSet<>();
            Iterator<FileEntry> iterator = fileEntries.iterator();
            while (iterator.hasNext()) {
                ids.add(iterator.next().getId());
            }

            String thirdExtra = getTypeNameFromIds(ids);
            String secondExtra = getPageName(fromSource);
            if (!TextUtils.isEmpty(secondExtra)) {
                SfmTracker.logCategoryAction(thirdExtra, "send", secondExtra);
            }

        }
    }

    /**
     * A single item is wrapped in a one-element set, so its own type decides the label. A null
     * item logs nothing.
     */
    public static void logPreviewFile(String fromSource, CheckableFile item) {
        if (item != null) {
            String thirdExtra = getTypeName(Collections.singleton(item));
            if (!TextUtils.isEmpty(fromSource)) {
                SfmTracker.logCategoryAction(thirdExtra, "preview", fromSource);
            }
        }
    }

    /**
     * The first id's type is only a reference point. Ids are compared to it until the first
     * mismatch, so the arbitrary HashSet order does not change the result. Types 11 and 11 give
     * "videos", while 11 and 12 give "combined". A uniform type not listed, such as 15, gives
     * null, and logCategoryAction then leaves the category out.
     */
    public static String getTypeNameFromIds(HashSet<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            int firstItemType = AppUtils.getTypeFromId(ids.iterator().next());
            boolean isSameCategory = true;

            for (Iterator<String> iterator = ids.iterator(); iterator.hasNext(); ) {
                if (AppUtils.getTypeFromId(iterator.next()) != firstItemType) {
                    isSameCategory = false;
                    break;
                }
            }

            if (!isSameCategory) {
                return "combined";
            } else if (firstItemType == 11) {
                return "videos";
            } else if (firstItemType == 13) {
                return "music";
            } else if (firstItemType == 12) {
                return "images";
            } else if (firstItemType == 18) {
                return "docs";
            } else if (firstItemType == 14) {
                return "apps";
            } else {
                return firstItemType == 17 ? "folder" : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same labelling as getTypeNameFromIds, but it reads each CheckableFile's getType instead of
     * deriving the type from an id.
     */
    public static String getTypeName(Set<CheckableFile> items) {
        if (items != null && !items.isEmpty()) {
            int firstItemType = items.iterator().next().getType();
            boolean isSameCategory = true;

            for (Iterator<CheckableFile> iterator = items.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getType() != firstItemType) {
                    isSameCategory = false;
                    break;
                }
            }

            if (!isSameCategory) {
                return "combined";
            } else if (firstItemType == 11) {
                return "videos";
            } else if (firstItemType == 13) {
                return "music";
            } else if (firstItemType == 12) {
                return "images";
            } else if (firstItemType == 18) {
                return "docs";
            } else if (firstItemType == 14) {
                return "apps";
            } else {
                return firstItemType == 17 ? "folder" : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Checks run in order and the first match wins. A null argument or any other type gives null.
     * ImageReaderActivity can match because the parameter is any ComponentCallbacks, not only a
     * fragment.
     */
    public static String getPageName(ComponentCallbacks fragment) {
        if (fragment != null) {
            if (fragment instanceof ImageListFragment) {
                return "image_list";
            }

            if (fragment instanceof VideoListFragment) {
                return "video_list";
            }

            if (fragment instanceof AudioPickFragment) {
                return "music_list";
            }

            if (fragment instanceof DocListFragment) {
                return "doc_list";
            }

            if (fragment instanceof AppListFragment) {
                return "app_list";
            }

            if (fragment instanceof DownloadPickFragment) {
                return "download_list";
            }

            if (fragment instanceof RecentTabFragment) {
                return "recent_tab";
            }

            if (fragment instanceof StorageTabFragment) {
                return "storage_tab";
            }

            if (fragment instanceof HistoryPickFragment) {
                return "history_list";
            }

            if (fragment instanceof ImageReaderActivity) {
                return "image_preview_ui";
            }
        }

        return null;
    }
}
