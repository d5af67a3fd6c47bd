/*
 * Shows a clean result as a card with a title, secondary title, description, icon and action
 * button. Its texts and icon can be set from XML attributes. setReleasedSize switches the card to
 * a finished look: the freed size, white text, a fixed background colour and no button. Nothing in
 * the class switches it back.
 */
package common.disk.clean.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;

import unnamed.FileUtil;

/**
 * 清理结果卡片
 */
public class DiskCleanResultCard extends FrameLayout {
    private TextView descView;
    private TextView primaryTitleView;
    private TextView secondaryTitleView;
    private Button actionButton;
    private ImageView iconView;
    private View buttonLayout;
    private int releasedBgColor;
    private View cardContent;
    private String titleText;

    public DiskCleanResultCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.card_disk_clean_result, this);

        cardContent = findViewById(R.id.card_content);
        primaryTitleView = (TextView) findViewById(R.id.primaryTitle);
        secondaryTitleView = (TextView) findViewById(R.id.secondaryTitle);
        iconView = (ImageView) findViewById(R.id.vIcon);
        descView = (TextView) findViewById(R.id.tvItemContent);
        buttonLayout = findViewById(R.id.vButtonLayout);
        actionButton = (Button) findViewById(R.id.btn);

        // Each attribute is applied only when present and non-empty; otherwise the layout's own
        // texts and icon stay.
        if (attrs != null) {
            // 如果配置了属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DiskCleanResultCard);
            if (ta != null) {
                titleText = ta.getString(R.styleable.DiskCleanResultCard_dcrTitle);
                String bt = ta.getString(R.styleable.DiskCleanResultCard_dcrDesc);
                Drawable ic = ta.getDrawable(R.styleable.DiskCleanResultCard_dcrIcon);
                String btn = ta.getString(R.styleable.DiskCleanResultCard_dcrButton);

                if (!TextUtils.isEmpty(titleText)) {
                    primaryTitleView.setText(titleText);
                }
                if (!TextUtils.isEmpty(bt)) {
                    descView.setText(bt);
                }
                if (ic != null) {
                    iconView.setImageDrawable(ic);
                }
                if (!TextUtils.isEmpty(btn)) {
                    actionButton.setText(btn);
                }
                // Recycled only after every value, the drawable included, has been read.
                ta.recycle();
            }
        }

        // Read once here for use by setReleasedSize.
        releasedBgColor = getResources().getColor(R.color.disk_clean_released_space_card_bg);
    }

    /**
     * 设置已释放的空间大小
     */
    public void setReleasedSize(long size) {
        // Negative sizes are ignored; a size of 0 still switches the card to its finished look.
        if (size >= 0) {
            // In the units of the rest of the clean screen.
            descView.setText(getResources().getString(R.string.disk_clean_released_space, FileUtil.formatFileSize(size)));
            descView.setTextColor(Color.WHITE);
            // The secondary title is cleared rather than hidden.
            secondaryTitleView.setText("");

            primaryTitleView.setTextColor(Color.WHITE);
            cardContent.setBackgroundColor(releasedBgColor);
            iconView.setImageResource(R.drawable.icon_finish);
            // Once the button is hidden, the listener set through setButtonClickListener can no
            // longer be reached.
            buttonLayout.setVisibility(View.GONE);
        }
    }

    public void setSecondaryTitle(String title) {
        // null leaves the text unchanged; an empty string clears it.
        if (title != null) {
            secondaryTitleView.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (desc != null) {
            descView.setText(desc);
        }
    }

    /**
     * 按钮的点击事件监听
     */
    public void setButtonClickListener(OnClickListener onClickListener) {
        actionButton.setOnClickListener(onClickListener);
    }
}
