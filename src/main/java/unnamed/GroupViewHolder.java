package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvoto.transfer.widget.PaddingCheckBox;
import com.swirl.fm.R;

/** The views of an item_pick_common_group row. */
public final class GroupViewHolder {
    public final TextView title;
    public final PaddingCheckBox checkBox;
    /** Shown while the group is expanded. */
    public final View indicator;

    public GroupViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.groupTitle);
        checkBox = (PaddingCheckBox) view.findViewById(R.id.cbGroup);
        indicator = view.findViewById(R.id.groupIndicator);
    }
}
