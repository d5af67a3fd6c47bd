package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that, once its data has loaded, shows a "no content" text in its middle
 * while it has no groups.
 */
public class EmptyExpandableListView extends ExpandableListView {
    /** Empty type 1 shows the no-content text; other types show nothing. */
    private int emptyType;
    private boolean loaded;
    private String noContentText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EmptyView emptyView;

    public EmptyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setNoContentTextRes(int resId) {
        noContentText = getContext().getString(resId);
        invalidate();
    }

    public void setEmptyType(int type) {
        emptyType = type;
        invalidate();
    }

    /** Called when the adapter has its data; the empty view shows only from then on. */
    public void onDataLoaded() {
        loaded = true;
        invalidate();
    }

    /**
     * The list's empty view, made on first use as a header above the groups: it holds what a page
     * shows with an empty list besides the no-content text, such as a recommendation card.
     */
    @Override
    public EmptyView getEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyView(getContext(), null);
            addHeaderView(emptyView, null, false);
        }
        return emptyView;
    }

    private boolean isEmptyViewShown() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        return loaded && emptyType == 1 && noContentText != null
                && (adapter == null || adapter.getGroupCount() == 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isEmptyViewShown()) {
            canvas.drawText(noContentText, getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }
}
