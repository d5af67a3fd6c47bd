/*
 * Orders FileEntry objects by raw name ignoring case, always ascending, without the folder-first
 * rule or transliteration the other comparators use.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        FileEntry p1 = (FileEntry) o1;
        FileEntry p2 = (FileEntry) o2;
        return p1.getName().compareToIgnoreCase(p2.getName());
    }
}
