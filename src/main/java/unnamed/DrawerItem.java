package unnamed;

/** A drawer group (a title over child items) or a child item that the drawer dispatches by id. */
public class DrawerItem {
    /** 0: a child item that is dispatched on a tap; 1: a group header. */
    public final int kind;
    public final int id;
    public final int iconRes;
    /** 0 for an untitled group. */
    public final int titleRes;
    public final DrawerItem[] children;

    /** A group; titleRes 0 gives an untitled group. */
    public DrawerItem(int titleRes, DrawerItem[] children) {
        this.kind = 1;
        this.id = -1;
        this.iconRes = 0;
        this.titleRes = titleRes;
        this.children = children;
    }

    /**
     * A child item. The flag is read nowhere in the drawer: every child is a plain item that is
     * dispatched by its id.
     */
    public DrawerItem(int iconRes, int titleRes, boolean flag, int id) {
        this.kind = 0;
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.children = null;
    }
}
