package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;

/**
 * A row of the clean screen's lists: icon, title, summary, size, and at the end a box, a spinner
 * or a done mark.
 */
final class CleanRowHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView summary;
    final TextView size;
    final CheckBox check;
    final View progress;
    final View done;

    CleanRowHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.row_icon);
        title = (TextView) itemView.findViewById(R.id.row_title);
        summary = (TextView) itemView.findViewById(R.id.row_summary);
        size = (TextView) itemView.findViewById(R.id.row_size);
        check = (CheckBox) itemView.findViewById(R.id.row_check);
        progress = itemView.findViewById(R.id.row_progress);
        done = itemView.findViewById(R.id.row_done);
    }

    /** Shows the texts with nothing at the end; level 1 indents the row under its group. */
    void bind(Drawable image, CharSequence text, CharSequence sizeText, int level) {
        icon.setImageDrawable(image);
        title.setText(text);
        size.setText(sizeText);
        summary.setVisibility(View.GONE);
        check.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        int padding = itemView.getPaddingRight();
        itemView.setPadding(padding * (1 + 2 * level), itemView.getPaddingTop(), padding, itemView.getPaddingBottom());
    }
}
