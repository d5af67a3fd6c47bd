package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.belvoto.transfer.widget.PaddingCheckBox;

/** The views every file row of a pick list has; subclasses look them up. */
public abstract class ViewHolderBase {
    public ImageView coverView;
    public TextView nameView;
    public TextView sizeView;
    public PaddingCheckBox checkBox;
}
