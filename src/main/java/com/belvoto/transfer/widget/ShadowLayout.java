/*
 * A FrameLayout that, while setShowShadow(true) holds, paints a translucent dark oval along its
 * bottom in onDraw, beneath its children.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the own photo and, when shown, a soft shadow under it. */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean showShadow;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        // Without this a layout skips onDraw, and the shadow would never appear.
        setWillNotDraw(false);
    }

    public void setShowShadow(boolean show) {
        showShadow = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showShadow) {
            // Spans 20% to 80% of the width and the bottom tenth of the height: a 100x200 view
            // gives (20, 180, 80, 200).
            oval.set(getWidth() * 0.2f, getHeight() * 0.9f, getWidth() * 0.8f, getHeight());
            canvas.drawOval(oval, paint);
        }
    }
}
