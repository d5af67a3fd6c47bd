/*
 * Stacks an EmptyView over a ListView in one frame and passes list calls on to the inner list.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with an EmptyView that takes its place while the adapter has no items.
 */
public class EmptyListView extends FrameLayout {
    private final ListView listView;
    private final EmptyView emptyView;

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new EmptyView(context, null);
        // The empty view is added second, so it is drawn above the list when both show.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The ListView itself switches between showing itself and the empty view as its adapter
        // gains or loses items.
        listView.setEmptyView(emptyView);
    }

    public ListView getInternalListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** See {@link EmptyView#setEmptyType(int)}: 1 shows the message, other types (loading) none. */
    public void setEmptyType(int type) {
        // This only picks whether the message shows; the EmptyView also makes itself visible here.
        emptyView.setEmptyType(type);
    }
}
