/*
 * Paints one left-aligned bar, view width times a clamped progress, with a horizontal gradient;
 * both setters store their value and call invalidate so onDraw repaints.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A bar filled from the left to the progress (0 to 1), in a gradient between two colours. */
public class LevelProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor;
    private int endColor;
    private float progress;

    public LevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamps to 0..1: 1.5 becomes 1 and -0.2 becomes 0, so the bar is never wider than the
        // view.
        this.progress = Math.max(0F, Math.min(1F, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = getWidth() * progress;
        if (right > 0) {
            // The gradient ends at the bar's own right edge, so width 200 and progress 0.25 give a
            // 50-pixel bar spanning both colours.
            paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, right, getHeight(), paint);
        }
    }
}
