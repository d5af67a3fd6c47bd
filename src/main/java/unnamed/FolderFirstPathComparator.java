/*
 * Puts directories first, ordered by normalized name, and files after them, ordered by normalized
 * full path. Both comparisons ignore case and apply sortOrder, which never moves files ahead of
 * directories.
 */
package unnamed;

import java.util.Comparator;

public final class FolderFirstPathComparator extends BaseFileComparator implements Comparator {
    public FolderFirstPathComparator(boolean sortOrder) {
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
        } else {
            // Example: for files "/x/b.txt" and "/y/a.txt" the path decides, so b.txt sorts first
            // in ascending order although its name is later.
            String s1 = normalizeName(p1.getPath());
            String s2 = normalizeName(p2.getPath());
            result = sortOrder * s1.compareToIgnoreCase(s2);
        }

        return result;
    }
}
