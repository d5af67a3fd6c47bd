/*
 * RecyclerView adapter base that can put one header view at position 0, ahead of the data rows a
 * subclass supplies. Every position past the header is shifted down by one before the abstract
 * methods see it, so subclasses work in data positions only.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持显示headerview的{@link android.support.v7.widget.RecyclerView.Adapter}
 * <p/>
 * 会分配一个特殊的item type: 4200用于显示header view
 */
public abstract class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Data item types must differ from this value, or their rows would get a header holder.
	 */
	private static final int VIEW_TYPE_HEADER = 4200;
    protected LayoutInflater inflater;

	private View headerView;

	public HeaderAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_HEADER) {
			return new HeaderViewHolder(headerView);
		} else {
			return createDataViewHolder(parent, viewType);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HeaderViewHolder) {
			return; // the header binds itself
		}
		// With a header, adapter position 3 binds data position 2; without one, positions pass
		// through unchanged.
		bindDataViewHolder(holder, hasHeader() ? position - 1 : position);
	}

	public final void setHeaderView(View v) {
		this.headerView = v;
		// Adding or removing the header moves every row, so the whole set is refreshed.
		notifyDataSetChanged();
	}

	protected final View getHeaderView() {
		return headerView;
	}

	private boolean hasHeader() {
		return headerView != null;
	}

	@Override
	public int getItemViewType(int position) {
		return hasHeader() && position == 0 ? VIEW_TYPE_HEADER : getDataItemType(hasHeader() ? position - 1 : position);
	}

	@Override
	public int getItemCount() {
		int itemCount = getDataCount();
		itemCount += hasHeader() ? 1 : 0;
		return itemCount;
	}

    protected abstract int getDataCount();

    public abstract int getDataItemType(int position);

    protected abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    final class HeaderViewHolder extends RecyclerView.ViewHolder {

		HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}
}
