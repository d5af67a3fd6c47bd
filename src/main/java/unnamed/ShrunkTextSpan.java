/*
 * Draws its text range at the surrounding paint's size divided by 2.5, raised above the baseline.
 * getSize measures with the same shrunk paint, so the reserved width matches what is drawn; a 20
 * px font draws at 8 px.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public final class ShrunkTextSpan extends ReplacementSpan {

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		CharSequence paintSpace = text.subSequence(start, end);
		Paint shrunkPaint = createShrunkPaint(paint);
		return (int) shrunkPaint.measureText(paintSpace.toString());
	}

	private static TextPaint createShrunkPaint(Paint paint) {
		TextPaint shrunkPaint = new TextPaint(paint);
		shrunkPaint.setTextSize(paint.getTextSize() / 2.5F);
		return shrunkPaint;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		CharSequence paintSpace = text.subSequence(start, end);
		Paint shrunkPaint = createShrunkPaint(paint);
		shrunkPaint.measureText(paintSpace.toString());
		// The baseline is lifted by a third of the line height: top 0, bottom 30 and y 24 draw at
		// 14.
		canvas.drawText(paintSpace.toString(), x, y - (bottom - top) / 3.0F, shrunkPaint);
	}
}
