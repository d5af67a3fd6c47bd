/*
 * A TextView that draws a storage ring behind its centred text. The ring is a grey track plus up
 * to six coloured arcs for pictures, documents, audio, packages, video and other files, laid
 * clockwise from twelve o'clock. Each arc's sweep is scaled by animPercent out of 100.
 * setTotalSize puts the formatted total in the centre, and setCenterText can shrink its unit with
 * an absolute-size span. Each MSG_UPDATE_RANDOM_NUM message that handleMessage handles shows a
 * random size and posts the same message again 300 ms later, so one message keeps the cycle
 * running.
 */
package common.disk.clean.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.swirl.fm.R;

import java.util.Random;

import unnamed.CallbackHandler;
import unnamed.DimenUtils;

/**
 * 扇环图
 */
public class StorageSpaceSizeSectorGraph extends TextView implements CallbackHandler.HandlerCallback {
    public static final int MSG_UPDATE_RANDOM_NUM = 1;
    /**
     * Built with this view as its callback, so its messages reach handleMessage below.
     */
    private CallbackHandler handler = new CallbackHandler(this);

    private static final int TRACK_COLOR = Color.parseColor("#EEEEEE");
    private Random random;

    private int apkColor;
    private int audioColor;
    private int docColor;
    private int otherColor;
    private int pictureColor;
    private int videoColor;
    private Paint paint;

    private int halfStrokeWidth;
    private int pictureAngle;
    private int docAngle;
    private int audioAngle;
    private int apkAngle;
    private int videoAngle;
    private int otherAngle;
    /**
     * At 0 or below, onDraw draws a full static circle instead of the animated track.
     */
    private int totalAngle;
    private float centerX;
    private float centerY;
    private float radius;
    private RectF arcRect;
    /**
     * 0 when the attribute is missing, which turns the unit span off in setCenterText.
     */
    private int unitTextSize;
    private int animPercent;

    public StorageSpaceSizeSectorGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Fixed at 13dp; no attribute overrides this width.
        int strokeWidth = DimenUtils.dpToPx(context, 13);

        halfStrokeWidth = strokeWidth / 2;
        paint.setStrokeWidth(strokeWidth);

        final Resources resources = getResources();
        apkColor = resources.getColor(R.color.disk_clean_apk_color);
        audioColor = resources.getColor(R.color.disk_clean_audio_color);
        docColor = resources.getColor(R.color.disk_clean_doc_color);
        otherColor = resources.getColor(R.color.disk_clean_other_color);
        pictureColor = resources.getColor(R.color.disk_clean_picture_color);
        videoColor = resources.getColor(R.color.disk_clean_video_color);

        arcRect = new RectF();

        if (attrs != null) {
            // 如果配置了属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StorageSpaceSizeSectorGraph);
            if (ta != null) {
                unitTextSize = ta.getDimensionPixelSize(R.styleable.StorageSpaceSizeSectorGraph_sssUnitTextSize, 0);
                ta.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalAngle <= 0) {
            paint.setColor(TRACK_COLOR);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        if (totalAngle > 0) {
            paint.setColor(TRACK_COLOR);
            canvas.drawArc(arcRect, -90, totalAngle * animPercent / 100, false, paint);
        }

        int startAngle = -90;
        if (pictureAngle > 0) {
            paint.setColor(pictureColor);
            canvas.drawArc(arcRect, startAngle, pictureAngle * animPercent / 100, false, paint);
            // The next arc starts one degree before this arc's full end, so neighbouring arcs
            // overlap by a degree. The step uses the full angle, not the scaled sweep. For
            // example, with pictureAngle 90 at animPercent 50, pictures cover -90 to -45 while
            // documents already start at -1.
            startAngle += pictureAngle - 1;
        }
        if (docAngle > 0) {
            paint.setColor(docColor);
            canvas.drawArc(arcRect, startAngle, docAngle * animPercent / 100, false, paint);
            startAngle += docAngle - 1;
        }
        if (audioAngle > 0) {
            paint.setColor(audioColor);
            canvas.drawArc(arcRect, startAngle, audioAngle * animPercent / 100, false, paint);
            startAngle += audioAngle - 1;
        }
        if (apkAngle > 0) {
            paint.setColor(apkColor);
            canvas.drawArc(arcRect, startAngle, apkAngle * animPercent / 100, false, paint);
            startAngle += apkAngle - 1;
        }
        if (videoAngle > 0) {
            paint.setColor(videoColor);
            canvas.drawArc(arcRect, startAngle, videoAngle * animPercent / 100, false, paint);
            startAngle += videoAngle - 1;
        }
        if (otherAngle > 0) {
            paint.setColor(otherColor);
            canvas.drawArc(arcRect, startAngle, otherAngle * animPercent / 100, false, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        radius = centerX - halfStrokeWidth;

        arcRect.set(halfStrokeWidth, halfStrokeWidth, w - halfStrokeWidth, h - halfStrokeWidth);
        // Inset by half the stroke plus one pixel, so the stroke stays inside the view.
        arcRect.inset(1, 1);
    }

    /**
     * 设置总大小
     */
    public void setTotalSize(long size) {
        // The platform's short size format, giving text such as "12 GB" depending on locale.
        String s = Formatter.formatShortFileSize(getContext(), size);
        setCenterText(s);
    }

    private void setCenterText(String text) {
        if (unitTextSize > 0) {
            // 1、去掉空格
            text = text.replace(" ", "");
            int length = text.length();
            int star = length;
            // 2、找到末尾单位的起始位置
            char c;
            for (int index = length - 1; index >= 0; index--) {
                c = text.charAt(index);
                if (!Character.isDigit(c)) {
                    // star stops at the first of the trailing non-digits: for "12GB", 'B' and 'G'
                    // move it from 4 to 2, and '2' ends the loop.
                    star--;
                } else {
                    break;
                }
            }

            // 3、单位超过一个字符时去掉最后一个字符
            if (length - star <= 1) {
            } else {
                // Only the last character is dropped: "12GB" becomes "12G", and the span then
                // covers 2 to 3.
                text = text.subSequence(0, length - 1).toString();
                length = length - 1;
            }

            // 4、设置绝对大小样式
            SpannableString spannableString = new SpannableString(text);
            // With a one-character unit such as "437M", nothing is dropped and the span covers
            // just the "M".
            spannableString.setSpan(new AbsoluteSizeSpan(unitTextSize), star, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 5、显示文字
            setText(spannableString);
        } else {
            setText(text);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_RANDOM_NUM: {
                // 每300毫秒显示一个随机的大小
                if (random == null) {
                    // Seeded from the clock on first use and reused after that.
                    random = new Random(System.currentTimeMillis());
                }
                // A number from 0 to 999 plus "M", sent through setCenterText so the unit span
                // applies.
                setCenterText(random.nextInt(1000) + "M");
                // Posted after the text is set; messages with other what values are ignored and
                // not reposted.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_RANDOM_NUM, 300);
                break;
            }
        }
    }

}
