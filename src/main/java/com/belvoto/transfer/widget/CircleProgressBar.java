/*
 * Draws a progress ring and can animate its value. An animator writes the progress field and
 * redraws on each step, and onDraw turns the value into an arc. Start, stop and animateProgress
 * all act on the one animator made last.
 */
package com.belvoto.transfer.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DimenUtils;

/**
 * A ring: the track in the max-progress colour, and from the top, clockwise, the progress
 * (0 to 100; more counts as full) in the first-progress colour.
 */
public class CircleProgressBar extends View implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int firstProgressColor = Color.WHITE;
    private int maxProgressColor = Color.TRANSPARENT;
    private int progress;
    private ValueAnimator animator;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtils.dpToPx(context, 3));
    }

    public void setFirstProgressColor(int color) {
        firstProgressColor = color;
        invalidate();
    }

    public void setMaxProgressColor(int color) {
        maxProgressColor = color;
        invalidate();
    }

    /** Moves the progress from one value to another over duration ms. */
    public void animateProgress(int from, int to, long duration) {
        // The earlier animation is cancelled first, so it does not keep writing the progress
        // alongside the new one.
        stop();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Runs the last progress animation again. */
    @Override
    public void start() {
        if (animator != null) {
            // Plays the last animation again from its own start value, not from where the progress
            // stands now.
            animator.start();
        }
    }

    /** Leaves the progress where it is. */
    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke falls outside the path, so the oval is pulled in by that much to keep
        // the ring inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(maxProgressColor);
        canvas.drawOval(oval, paint);
        paint.setColor(firstProgressColor);
        // Sweeps 3.6 degrees per percent, starting from the top: progress 25 gives 90 degrees, a
        // quarter ring, and anything above 100 is capped at a full 360.
        canvas.drawArc(oval, -90, 3.6f * Math.min(progress, 100), false, paint);
    }
}
