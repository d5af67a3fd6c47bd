/*
 * Spaces list items by adapter position: small side padding from position 2 on, top padding from
 * position 3 on, and a 36 dp bottom gap under the last item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.uma.R;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	private int smallPadding;
	private int bottomSpacing;

	public ItemSpacingDecoration(Context context) {
		this.smallPadding = (int) context.getResources().getDimension(R.dimen.uma_padding_extra_small);
		this.bottomSpacing = DensityUtils.dpToPx(context, 36.0F);
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int pos = parent.getChildAdapterPosition(view);
		// Checked first, so in a three-item list position 2 gets the last-item offsets; positions
		// 0 and 1 otherwise keep the zero offsets the superclass sets.
		if (pos == parent.getAdapter().getItemCount() - 1) {
			outRect.set(smallPadding, smallPadding, smallPadding, bottomSpacing);
		} else if (pos == 2) {
			outRect.set(smallPadding, 0, smallPadding, 0);
		} else if (pos > 2) {
			outRect.set(smallPadding, smallPadding, smallPadding, 0);
		}

	}
}
