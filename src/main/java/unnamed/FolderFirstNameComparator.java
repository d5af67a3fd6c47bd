/*
 * Puts directories before files and sorts within each group by normalized name, ignoring case.
 * Cyrillic and Chinese names therefore compare by their Latin forms, and sortOrder reverses only
 * this name order.
 */
package unnamed;

import java.util.Comparator;

public final class FolderFirstNameComparator extends BaseFileComparator implements Comparator {
    public FolderFirstNameComparator(boolean sortOrder) {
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
        } else if (p1.isDirectory() && p2.isDirectory() || !p1.isDirectory() && !p2.isDirectory()) {
            // Normalization runs on every comparison, so a sort repeats the transliteration many
            // times for the same names.
            String s1 = normalizeName(p1.getName());
            String s2 = normalizeName(p2.getName());
            result = sortOrder * s1.compareToIgnoreCase(s2);
        } else {
            result = 0;
        }
        return result;
    }
}
