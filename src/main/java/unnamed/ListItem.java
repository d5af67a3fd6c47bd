/*
 * Mutable list row; only kind is set on construction.
 */
package unnamed;

public final class ListItem {
    public String title;
    public String label;
    public int kind;
    public int count;
    public int size;

    public ListItem(int kind) {
        this.kind = kind;
    }
}
