/*
 * A storage category row. Its name and optional leading icon come from XML attributes. Its size
 * text replaces a circular progress indicator once setSize is called.
 */
package common.disk.clean.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.swirl.fm.R;

import common.widget.circularprogress.CircularProgressView;

public class StorageSpaceSizeItemView extends FrameLayout {
    private TextView nameView;
    private TextView sizeView;
    private CircularProgressView progressView;

    public StorageSpaceSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.storage_size_item, this);
        nameView = (TextView) findViewById(R.id.tvName);
        sizeView = (TextView) findViewById(R.id.tvSize);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);

        if (attrs != null) {
            // 如果配置了属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StorageSpaceSizeItemView);
            if (ta != null) {
                Drawable icon = ta.getDrawable(R.styleable.StorageSpaceSizeItemView_ssiIcon);
                String name = ta.getString(R.styleable.StorageSpaceSizeItemView_ssiName);
                if (icon != null) {
                    // The icon goes at the start of the name text, at its intrinsic size.
                    nameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                }
                if (name != null) {
                    nameView.setText(name);
                }
                ta.recycle();
            }
        }

    }

    public void setSize(long size) {
        // Formatted by the platform's file-size formatter for the current locale.
        sizeView.setText(Formatter.formatFileSize(getContext(), size));
        sizeView.setVisibility(View.VISIBLE);
        // The indicator is hidden and its animation stopped; no method in this class shows it
        // again.
        progressView.setVisibility(View.GONE);
        progressView.stopAnimation();
    }
}
