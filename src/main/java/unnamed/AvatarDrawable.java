/*
 * Draws a built-in avatar clipped to a circle that fits its bounds, with a centred white letter
 * over it. The circle and text size are recomputed in onBoundsChange, so draw depends on bounds
 * having been set first. Alpha and colour filters apply to both the picture and the letter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * A built-in avatar cut to a circle, with the first letter of the user's name on it in white.
 */
public final class AvatarDrawable extends Drawable {
    private final Drawable avatar;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final String letter;

    public AvatarDrawable(Context context, int avatarRes, String name) {
        avatar = context.getResources().getDrawable(avatarRes);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The letter is the name's first character, upper-cased; an empty or null name draws no
        // letter.
        letter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The radius is half the shorter side, and the text size equals it: 96 by 120 bounds give
        // radius 48 and 48 px text.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        circle.reset();
        circle.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, Path.Direction.CW);
        avatar.setBounds(bounds);
        textPaint.setTextSize(radius);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The clip is saved and restored around the avatar only, so the letter is not cut by the
        // circle.
        canvas.save();
        canvas.clipPath(circle);
        avatar.draw(canvas);
        canvas.restore();
        // Subtracting half of ascent plus descent moves the baseline so the glyph's vertical
        // middle sits at the centre.
        canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return avatar.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return avatar.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        avatar.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        avatar.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since everything outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
