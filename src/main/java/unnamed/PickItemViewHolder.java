package unnamed;

import com.belvoto.transfer.widget.PickResourceItemView;

/** Tag of a pick-list row: the row view itself. */
final class PickItemViewHolder {
    final PickResourceItemView itemView;

    PickItemViewHolder(PickResourceItemView itemView) {
        this.itemView = itemView;
    }
}
