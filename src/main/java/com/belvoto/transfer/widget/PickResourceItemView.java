package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swirl.fm.R;

/**
 * A row of a pick list (see item_pick_video2): an icon, a title, a detail line and a check box.
 * A divider is drawn under every row but the last of its group.
 */
public class PickResourceItemView extends LinearLayout {
    private final Paint dividerPaint = new Paint();
    private ImageView leftIcon;
    private TextView title;
    private TextView content;
    private PaddingCheckBox rightAction;
    private boolean divider;

    public PickResourceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(0xffe0e0e0);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftIcon = findViewById(R.id.ivLeftIcon);
        title = findViewById(R.id.tvTitle);
        content = findViewById(R.id.tvContent);
        rightAction = findViewById(R.id.cbRightAction);
    }

    public ImageView getLeftIconIV() {
        return leftIcon;
    }

    public TextView getTitleTV() {
        return title;
    }

    public TextView getContentTV() {
        return content;
    }

    public PaddingCheckBox getRightActionCB() {
        return rightAction;
    }

    /** Places the row: child of childCount in group of groupCount. */
    public void setPosition(int child, int childCount, int group, int groupCount) {
        divider = child < childCount - 1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider) {
            canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}
