package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoto.transfer.widget.PaddingCheckBox;
import com.swirl.fm.R;

/** The views of an item_pick_music row. */
public final class MusicViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final PaddingCheckBox checkBox;
    /** Shown above a group's first row. */
    public final View topDivider;
    /** Shown under every row but a group's last. */
    public final View divider;
    /** Shown under a group's last row, with bottomSpace. */
    public final View bottomDivider;
    public final View bottomSpace;

    public MusicViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.itemTitle);
        subtitle = (TextView) view.findViewById(R.id.itemInfo);
        icon = (ImageView) view.findViewById(R.id.itemIcon);
        checkBox = (PaddingCheckBox) view.findViewById(R.id.cbItem);
        topDivider = view.findViewById(R.id.topDivider);
        divider = view.findViewById(R.id.divider);
        bottomDivider = view.findViewById(R.id.bottomDivider);
        bottomSpace = view.findViewById(R.id.bottomSpace);
    }
}
