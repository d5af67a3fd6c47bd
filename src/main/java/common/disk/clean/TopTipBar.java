/*
 * Draws a top status bar with a sliding progress strip, status text and an action button, clipped
 * to a rounded rectangle. setProgress moves the strip and switches the action label between stop
 * and check, setting scanning and finished to match; setMode resets progress, colours and counters
 * on a mode change. draw fills the optional background colour, clips to the path built in
 * onSizeChanged, then draws the children. Taps on the action text go to the registered
 * TipBarActionListener.
 */
package common.disk.clean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.swirl.fm.R;

import unnamed.DimenUtils;
import unnamed.ViewUtils;

public class TopTipBar extends RelativeLayout implements View.OnClickListener {

    private static final int BACKGROUND_COLOR = Color.parseColor("#4DBCB5");

    private int mode = 0;
    private int progress;

    private TextView statusText, actionText;
    private View progressView;
    private int tapCount;

    boolean scanning;
    public boolean finished;

    public int clickCount;

    /**
     * From the tipBarBackground attribute, default transparent; forced transparent when
     * ViewUtils.isSupported is false, so draw paints nothing extra.
     */
    private int backgroundColor; // 背景
    private int barWidth, cornerRadius;

    private Path clipPath;

    public TopTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopTipBar);
            if (typedArray != null) {
                backgroundColor = typedArray.getColor(R.styleable.TopTipBar_tipBarBackground, Color.TRANSPARENT);
                typedArray.recycle();
            }
        }

        // Inflate layout
        inflate(context, R.layout.disk_clean_top_tip_bar, this);

        // Lets the draw override below run for this layout.
        setWillNotDraw(false);

        setBackgroundColor(BACKGROUND_COLOR);

        cornerRadius = DimenUtils.dp2px(context, 2.0F);
        clipPath = new Path();

        statusText = (TextView) findViewById(R.id.tvStatus);
        actionText = (TextView) findViewById(R.id.tvAction);
        actionText.setOnClickListener(this);
        progressView = findViewById(R.id.progress_view);

        if (!ViewUtils.isSupported(this)) {
            backgroundColor = Color.TRANSPARENT;
        }
    }

    public void setProgress(int progress) {
        // Work is done only on a change, so repeated calls with the same value do not redraw.
        if (progress != this.progress) {
            this.progress = progress;
            updateProgressView();
            invalidate();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;

            // setProgress(0) moves the strip back to its start; if progress is already 0 it does
            // nothing.
            setProgress(0); // 重置进度
            tapCount = 0;

            setBackgroundColor(BACKGROUND_COLOR);
            statusText.setTextColor(Color.WHITE);
            actionText.setTextColor(Color.WHITE);
            finished = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        barWidth = w;

        // 绘制时的裁剪路径，用于顶部条圆角边效果
        clipPath.reset();
        // Rounded by the 2 dp cornerRadius; draw clips to this path.
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CCW);

        updateProgressView();
    }

    private void updateProgressView() {
        // 根据进度设置条的长度
        progressView.setTranslationX(barWidth * 1f * (progress - 100) / 100);

        // Only exactly 100 counts as finished; any other value, including above 100, shows the
        // stop label.
        if (progress == 100) {
            actionText.setText(R.string.disk_clean_check);
            scanning = false;
            finished = true;
        } else {
            actionText.setText(R.string.disk_clean_stop);
            scanning = true;
            finished = false;
        }
    }

    // 设置状态文字
    public void setStatus(String status) {
        statusText.setText(status);
    }

    // 设置右侧操作按钮文字
    public void setAction(String action) {
        actionText.setText(action);
    }

    @Override
    public void draw(Canvas canvas) {
        // The colour is filled before the clip, so it fills the whole canvas including the rounded
        // corners.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawColor(backgroundColor);
        }
        canvas.clipPath(clipPath);

        super.draw(canvas);
    }

    /**
     * comment:按钮动作触发回调接口
     */
    public interface TipBarActionListener {
        void onAction();
    }

    /**
     * comment：设置上面回调接口监听
     */
    public void setOnClickTipBarActionListener(TipBarActionListener listener) {
        this.actionListener = listener;
    }

    private TipBarActionListener actionListener;

    @Override
    public void onClick(View v) {
        // Both counters are reset before the listener runs; with no listener set, a tap only
        // resets them.
        clickCount = 0;

        if (tapCount > 0) {
            tapCount = 0;
        }

        if (actionListener != null) {
            actionListener.onAction();
        }
    }

}
