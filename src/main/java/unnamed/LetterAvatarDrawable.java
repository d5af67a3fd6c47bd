/*
 * The colour and the letter are fixed once in the constructor, while draw sizes everything from
 * the current bounds, so one drawable fits any view size. The circle's diameter is the shorter
 * side of the bounds, and the letter's text size is that circle's radius, centred both ways. Alpha
 * and colour filter are applied to both paints together.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * A filled circle with the nickname's first letter in white. The account id picks the circle's
 * colour, so one account keeps one colour.
 */
public final class LetterAvatarDrawable extends Drawable {
    /**
     * The account id's hash, modulo the six entries here, picks one.
     */
    private static final int[] COLORS = {0xff1e88e5, 0xff43a047, 0xfff4511e, 0xff8e24aa, 0xff00acc1, 0xfffb8c00};
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String letter;

    public LetterAvatarDrawable(Context context, String accountId, String nickname) {
        // String.valueOf turns a null id into "null", so it still gets a colour; Math.abs after
        // the modulo keeps a negative hash in range, e.g. a hash of -7 gives -1, then 1.
        circlePaint.setColor(COLORS[Math.abs(String.valueOf(accountId).hashCode() % COLORS.length)]);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A null or empty nickname leaves the letter empty, so only the circle is drawn.
        letter = TextUtils.isEmpty(nickname) ? "" : nickname.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: bounds of 100 by 60 give a radius of 30, which is also the text size.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        textPaint.setTextSize(radius);
        // The baseline sits half the glyph height below the centre.
        float y = bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(letter, bounds.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
