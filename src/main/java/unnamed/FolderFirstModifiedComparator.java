/*
 * Orders FileEntry objects with directories ahead of files, and within each group by last-modified
 * time, oldest first when ascending. sortOrder flips only that inner comparison, never the
 * folder-first rule.
 */
package unnamed;

import java.util.Comparator;

public final class FolderFirstModifiedComparator extends BaseFileComparator implements Comparator {
    public FolderFirstModifiedComparator(boolean sortOrder) {
        super(sortOrder);
    }

    @Override
    public int compare(Object o1, Object o2) {
        FileEntry p1 = (FileEntry) o1;
        FileEntry p2 = (FileEntry) o2;
        int result;
        if (p1.isDirectory() && !p2.isDirectory()) {
            result = -1;
        } else if (!p1.isDirectory() && p2.isDirectory()) {
            result = 1;
        } else if (p1.isDirectory() && p2.isDirectory()
        || !p1.isDirectory() && !p2.isDirectory()) {
            // Long.compareTo gives -1, 0 or 1, so multiplying by sortOrder cannot overflow as a
            // subtraction of timestamps could.
            result = sortOrder * Long.valueOf(p1.getLastModified()).compareTo(p2.getLastModified());
        } else {
            result = 0;
        }
        return result;
    }
}
