/*
 * Draws a circular progress ring behind the TextView's centred text: a grey track, with a coloured
 * arc over it that starts at twelve o'clock. setSize sets the percentage label and both angles,
 * then starts a one-second 0 to 100 animator. That animator's AnimPercentUpdateListener writes
 * animPercent and invalidates, so onDraw grows each arc from zero to its full angle. onSizeChanged
 * sets the centre, radius and arc bounds that onDraw reads.
 */
package common.disk.clean.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.swirl.fm.R;

import unnamed.DimenUtils;

/**
 * 圆的进度条
 */
public class DeviceInfoGraph extends TextView {
    private static final int TRACK_COLOR = Color.parseColor("#EEEEEE");
    private Paint paint;

    /**
     * Stays 0 until setSize sets it to 360; while it is 0, onDraw draws a plain full circle
     * instead of the animated track.
     */
    private int trackAngle;
    private int progressColor;
    private int halfStrokeWidth;

    private float centerX;
    private float centerY;
    private float radius;
    private RectF arcRect;
    private int textSize;
    private int progressAngle;

    private ValueAnimator animator;
    /**
     * Package-private so AnimPercentUpdateListener can write it; runs 0 to 100 and is the share of
     * each angle that onDraw sweeps.
     */
    int animPercent;

    public DeviceInfoGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
        progressColor = getResources().getColor(R.color.drawer_bg);

        int strokeWidth = DimenUtils.dpToPx(context, 6.0f);

        if (attrs != null)// 如果配置了属性
        {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.DeviceInfoGraph);
            if (ta != null) {
                // The 16dp label default applies only when attributes are given; otherwise
                // textSize stays 0 and the check below leaves the paint's text size alone.
                textSize = ta.getDimensionPixelSize(R.styleable.DeviceInfoGraph_digLabelSize, DimenUtils.dpToPx(context, 16.0f));
                strokeWidth = ta.getDimensionPixelSize(R.styleable.DeviceInfoGraph_digStrokeWidth, strokeWidth);
                ta.recycle();
            }
        }
        halfStrokeWidth = strokeWidth / 2;
        paint.setStrokeWidth(strokeWidth);
        if (textSize != 0) {
            paint.setTextSize(textSize);
        }

        setGravity(Gravity.CENTER);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trackAngle <= 0) {
            paint.setColor(TRACK_COLOR);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        if (trackAngle > 0) {
            paint.setColor(TRACK_COLOR);
            // Integer maths: 360 * 50 / 100 draws half the track midway through the animation.
            canvas.drawArc(arcRect, -90, (trackAngle * animPercent) / 100, false, paint);
        }

        if (progressAngle > 0) {
            paint.setColor(progressColor);

            int startAngle = -90;
            // Example: percent 0.25 gives progressAngle 90; at animPercent 40 the arc sweeps 36
            // degrees clockwise from the top.
            canvas.drawArc(arcRect, startAngle, (progressAngle * animPercent) / 100, false, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        radius = centerX - halfStrokeWidth;

        arcRect.set(halfStrokeWidth, halfStrokeWidth, w - halfStrokeWidth, h - halfStrokeWidth);
        arcRect.inset(1, 1);
    }

    public void setSize(final double percent) {
        // The label truncates while the angle rounds: 0.456 shows "45%" and gives round(164.16) =
        // 164 degrees.
        setText((int) (100.0 * percent) + "%");
        progressAngle = (int) Math.round(percent * 360.0);
        trackAngle = 360;
        // At least 6 degrees, so 0 or tiny values still show a visible arc.
        if (progressAngle < 6) {
            progressAngle = 6;
        }
        invalidate();

        // A call while the animator runs only updates the angles; the running animation carries on
        // rather than restarting from 0.
        if (animator == null || !animator.isRunning()) {
            animPercent = 0;
            animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(1000);
            animator.addUpdateListener(new AnimPercentUpdateListener(this));
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning()) {
            // end() jumps the animator to 100, so the listener leaves the arcs fully drawn.
            animator.end();
        }
    }

}

class AnimPercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DeviceInfoGraph view;

    public AnimPercentUpdateListener(DeviceInfoGraph view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Goes through the value's string form: Integer 57 becomes "57", then 57.0f, then 57.
        this.view.animPercent = (Float.valueOf(valueAnimator.getAnimatedValue().toString()).intValue());
        this.view.invalidate();
    }
}
