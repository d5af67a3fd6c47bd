/*
 * Lays a centred grey text over a RecyclerView and shows it only while the adapter is empty after
 * its first change notice. An observer on the adapter sets the loaded flag and checks the count
 * again on each change, insertion or removal. setEmptyType only picks the words.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.swirl.fm.R;

/**
 * A RecyclerView with a message in its place while its adapter, once it has reported data, holds
 * no items: "Empty folder" for empty type 0, "No files" for type 1 (a search found nothing).
 */
public class EmptyRecyclerView extends FrameLayout {
    /** The list itself; {@link #list} is the same view. */
    public final RecyclerView internalListView;
    public final RecyclerView list;
    private final TextView emptyText;
    /**
     * Stays false until the adapter first reports a change, so an adapter set before its data
     * arrives shows no message; once true, it is never reset.
     */
    private boolean loaded;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loaded = true;
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalListView = list = new RecyclerView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setTextSize(16);
        emptyText.setVisibility(GONE);
        addView(emptyText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getInternalListView() {
        return list;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    /** Replaces the scroll listener; null removes it. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        list.clearOnScrollListeners();
        if (listener != null) {
            list.addOnScrollListener(listener);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = list.getAdapter();
        // Detaching from the old adapter keeps its later changes from toggling this view's
        // message.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        list.setAdapter(adapter);
        // Expects a non-null adapter, because the observer is registered on it.
        adapter.registerAdapterDataObserver(observer);
        updateEmptyView();
    }

    public void setEmptyType(int type) {
        // Type 1 gives the no-files text; every other type gives the empty-folder text.
        emptyText.setText(type == 1 ? R.string.no_files : R.string.empty_folder);
        updateEmptyView();
    }

    private void updateEmptyView() {
        RecyclerView.Adapter adapter = list.getAdapter();
        // For example, an adapter set with 0 items keeps the text hidden until its first change
        // notice; after a notifyDataSetChanged that still leaves 0 items, the text shows.
        emptyText.setVisibility(loaded && adapter != null && adapter.getItemCount() == 0 ? VISIBLE : GONE);
    }
}
