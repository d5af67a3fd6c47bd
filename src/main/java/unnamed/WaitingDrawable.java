/*
 * Draws a white 3 dp arc that starts at the top and runs clockwise. A main-thread handler grows it
 * by 12 degrees every 50 ms, starting from the constructor. The sweep goes 12, 24, ... 360, then
 * wraps to 12, so one fill takes 30 steps, about 1.5 s. callback hears onFinish each time the
 * sweep reaches 360. draw uses only the sweep and the bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A ring that fills, over and over, while the hotspot comes up: message 1 on its handler adds a
 * step every 50 ms; each time the ring is full the callback, if any, hears onFinish.
 */
public class WaitingDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int sweep;
    public Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The modulo turns 360 into 0 before the step is added, so 348 is followed by 360 and
            // then 12.
            sweep = sweep % 360 + 12;
            invalidateSelf();
            // The next step is queued before the callback runs, so the loop continues after
            // onFinish unless message 1 is removed from handler.
            sendEmptyMessageDelayed(1, 50);
            if (sweep == 360 && callback != null) {
                callback.onFinish();
            }
        }
    };

    public WaitingDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtils.dpToPx(context, 3));
        paint.setColor(Color.WHITE);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by half the stroke width keeps the whole stroke inside the bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // A start angle of -90 degrees is twelve o'clock.
        canvas.drawArc(oval, -90, sweep, false, paint);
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

    public interface Callback {
        void onFinish();
    }
}
