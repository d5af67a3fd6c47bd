package com.belvoto.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: it measures tall enough for all its rows, so it never scrolls
 * itself. While it measures, {@link #expanded} is true, and adapters may skip binding then.
 */
public class InScrollGridView extends GridView {
    public boolean expanded;

    public InScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        expanded = true;
        try {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } finally {
            expanded = false;
        }
    }
}
