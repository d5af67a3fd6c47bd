package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter that a GridLayoutManager may lay out: a row for which
 * {@link #isFullSpan} holds takes a whole grid line, the others the span the grid gave them.
 */
public abstract class GridAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int spanCount = 1;
    public GridLayoutManager.SpanSizeLookup spanLookup;

    protected boolean isFullSpan(int position) {
        return false;
    }

    public static class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager.SpanSizeLookup fallback;
        private final GridAdapterBase adapter;
        private final int spanCount;

        public GridSpanLookup(GridLayoutManager.SpanSizeLookup fallback, GridAdapterBase adapter, int spanCount) {
            this.fallback = fallback;
            this.adapter = adapter;
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            return adapter.isFullSpan(position) ? spanCount : fallback.getSpanSize(position);
        }
    }
}
