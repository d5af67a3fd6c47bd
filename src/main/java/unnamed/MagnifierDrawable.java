package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.swirl.fm.R;

/**
 * The scan dialog's magnifier: the lens, with a scan line that sweeps through it while its
 * animator runs. The line's place is a percentage of the lens height.
 */
public final class MagnifierDrawable extends Drawable {
    public ValueAnimator animator;
    public final Drawable lens;
    /** Space, in px of the lens, that the line keeps from the lens's top and bottom. */
    public final float topOffset;
    public final float bottomOffset;
    /** The line's place in percent of the height; below 0 hides it. */
    int linePercent = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagnifierDrawable(Context context) {
        lens = context.getResources().getDrawable(R.drawable.scan_magnifier);
        topOffset = lens.getIntrinsicHeight() / 5f;
        bottomOffset = lens.getIntrinsicHeight() / 5f;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Math.max(2f, lens.getIntrinsicHeight() / 24f));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        lens.setBounds(bounds);
        lens.draw(canvas);
        if (linePercent >= 0) {
            float y = bounds.top + bounds.height() * linePercent / 100f;
            canvas.drawLine(bounds.left + bounds.width() / 5f, y, bounds.right - bounds.width() / 5f, y, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return lens.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return lens.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
