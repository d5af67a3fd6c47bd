package unnamed;

import java.util.List;

/** A titled group of a pick list, checked when all its children are. */
public class FileGroup {
    public final String name;
    public boolean checked;
    /** The documents' extension with its dot, which FileTypeComparator orders by. */
    public String type;
    /** The group's items, of the list's own item type. */
    public List children;

    public FileGroup(String name) {
        this.name = name;
    }
}
