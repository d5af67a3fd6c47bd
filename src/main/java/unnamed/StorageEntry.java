package unnamed;

import android.graphics.drawable.Drawable;

/** A storage root as the path bar shows it: its label, its icon (may be null) and its path. */
public class StorageEntry {
    public final int labelRes;
    public final Drawable icon;
    public final String path;

    public StorageEntry(int labelRes, Drawable icon, String path) {
        this.labelRes = labelRes;
        this.icon = icon;
        this.path = path;
    }
}
