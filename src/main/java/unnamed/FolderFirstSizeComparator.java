/*
 * Puts directories first, ordered by normalized name, and then files ordered by size, smallest
 * first when ascending. sortOrder applies within each group but never moves files ahead of
 * directories.
 */
package unnamed;

import java.util.Comparator;

public final class FolderFirstSizeComparator extends BaseFileComparator implements Comparator {
    public FolderFirstSizeComparator(boolean sortOrder) {
        super(sortOrder);
    }

    @Override
    public int compare(Object o1, Object o2) {
        FileEntry p1 = (FileEntry) o1;
        FileEntry p2 = (FileEntry) o2;
        int result;
        if (p1.isDirectory() && !p2.isDirectory()) {
            result = -1;
        } else if (p1.isDirectory() && p2.isDirectory()) {
            String s1 = normalizeName(p1.getName());
            String s2 = normalizeName(p2.getName());
            result = sortOrder * s1.compareToIgnoreCase(s2);
        } else if (!p1.isDirectory() && p2.isDirectory()) {
            result = 1;
        } else if (p1.isDirectory() || p2.isDirectory()) {
            result = 0;
        } else {
            // Example in ascending order: sizes 10 and 20 give -1, so the 10-byte file comes
            // first; in descending order the result is 1.
            result = sortOrder * Long.valueOf(p1.getSize()).compareTo(p2.getSize());
        }
        return result;
    }
}
