package unnamed;

import java.io.File;

/**
 * A picture handed to the picture screens: the path and check mark of FileRecord, plus the key of
 * the group it is listed under and the key its group is sorted by.
 */
public class PickItem extends FileRecord {
    public String groupKey;
    public Comparable sortKey;

    public PickItem() {
    }

    public PickItem(File file) {
        super(file);
    }
}
