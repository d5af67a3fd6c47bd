/*
 * Draws a ring chart behind two centred lines of text. The constructor stacks a title and a
 * content TextView in the middle and turns on drawing for the layout, and setSize swaps in new
 * sectors and asks for a redraw. onDraw paints the full grey track, then lays each sector with a
 * positive sweep end to end from the top. Sweeps add up, so a total past 360 degrees wraps over
 * earlier sectors.
 */
package common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring of coloured sectors, drawn clockwise from 12 o'clock over a grey track, with a title
 * (e.g. "45 %") and a content line under it in the middle.
 */
public class StorageSpaceSizeProgressView extends LinearLayout {
    private static final int TRACK_COLOR = Color.parseColor("#EEEEEE");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final TextView titleView;
    private final TextView contentView;
    private final List<StorageSpaceSizeSectorGraph.Sector> sectors = new ArrayList<>();

    public StorageSpaceSizeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // LinearLayout skips onDraw by default, so without this only the two text views would show
        // and the ring would never be painted.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        // The default thickness is 8 dp in px, for example 24 px at density 3. setStrokeWidth
        // later takes raw px instead.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(24);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(12);
        contentView.setGravity(Gravity.CENTER);
        addView(contentView);
    }

    public void setSize(List<? extends StorageSpaceSizeSectorGraph.Sector> list) {
        sectors.clear();
        // Copies the entries into the view's own list, so adding or removing entries in the
        // caller's list does not change the ring until setSize is called again.
        sectors.addAll(list);
        invalidate();
    }

    public void setCenterTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCenterContent(String content) {
        contentView.setText(content);
    }

    /** In sp. */
    public void setCenterTitleSize(int size) {
        titleView.setTextSize(size);
    }

    /** In sp. */
    public void setCenterContentSize(int size) {
        contentView.setTextSize(size);
    }

    /** In px. */
    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    /** Space between title and content, in px. */
    public void setContentContentTopMargin(int margin) {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.topMargin = margin;
        contentView.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The stroke is centred on the path, so the radius is cut by half the stroke width to keep
        // the ring inside the view. For example, a 200 by 300 px view with a 24 px stroke gives a
        // radius of 100 - 12 = 88.
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(TRACK_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        float start = -90;
        for (StorageSpaceSizeSectorGraph.Sector sector : sectors) {
            if (sector.angle() > 0) {
                paint.setColor(sector.color());
                canvas.drawArc(arcRect, start, sector.angle(), false, paint);
                start += sector.angle();
            }
        }
    }
}
