package unnamed;

import com.swirl.fm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders the downloads list's groups by type: docs, videos, music, images, APK files, archives,
 * other; then any other title, in the order it was added.
 */
final class GroupSorter implements Comparator<FileGroup> {
    private final ArrayList<String> order = new ArrayList<String>(Arrays.asList(
            StringRes.getString(R.string.docs), StringRes.getString(R.string.videos),
            StringRes.getString(R.string.music), StringRes.getString(R.string.images),
            StringRes.getString(R.string.apk_files), StringRes.getString(R.string.packages),
            StringRes.getString(R.string.other)));

    void addGroup(String title) {
        if (!order.contains(title)) {
            order.add(title);
        }
    }

    @Override
    public int compare(FileGroup lhs, FileGroup rhs) {
        return order.indexOf(lhs.name) - order.indexOf(rhs.name);
    }
}
