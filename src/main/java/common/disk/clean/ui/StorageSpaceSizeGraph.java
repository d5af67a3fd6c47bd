/*
 * A storage panel that combines a category ring, six per-type size rows and an optional bottom
 * button. Two XML attributes control it. One makes the button layout visible. The other makes the
 * view register a local broadcast receiver for the scan-completed, scan-completed-reset and
 * deleted-file actions while attached, and unregister it on detach. setButtonTip restyles the
 * button with a tip label, and setOnClickAnalysisListener forwards its clicks.
 */
package common.disk.clean.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.swirl.fm.R;

import unnamed.LocalBroadcast;

/**
 * 存储空间的扇环图以及用户操作按钮
 */
public class StorageSpaceSizeGraph extends FrameLayout {
    private StorageSpaceSizeSectorGraph sectorGraph;
    private StorageSpaceSizeItemView pictureItem;
    private StorageSpaceSizeItemView docItem;
    private StorageSpaceSizeItemView musicItem;
    private StorageSpaceSizeItemView apkItem;
    private StorageSpaceSizeItemView videoItem;
    private StorageSpaceSizeItemView otherItem;

    private View bottomButtonLayout;
    private Button bottomButton;
    private int buttonState = 0;
    private int textDarkColor;

    /**
     * One receiver per view, so the same instance is registered on attach and unregistered on
     * detach.
     */
    private StorageChangeReceiver receiver = new StorageChangeReceiver();

    /**
     * Read once from the attributes and never changed afterwards, so registration and
     * unregistration always come in pairs.
     */
    private boolean receiverEnabled;

    public StorageSpaceSizeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.storage_space_graph, this);

        sectorGraph = (StorageSpaceSizeSectorGraph) findViewById(R.id.storage_space_size_sector_graph);
        pictureItem = (StorageSpaceSizeItemView) findViewById(R.id.storage_size_picture);
        docItem = (StorageSpaceSizeItemView) findViewById(R.id.storage_size_doc);
        musicItem = (StorageSpaceSizeItemView) findViewById(R.id.storage_size_music);
        apkItem = (StorageSpaceSizeItemView) findViewById(R.id.storage_size_apk);
        videoItem = (StorageSpaceSizeItemView) findViewById(R.id.storage_size_video);
        otherItem = (StorageSpaceSizeItemView) findViewById(R.id.storage_size_other);
        bottomButtonLayout = findViewById(R.id.bottom_button_layout);
        bottomButton = (Button) findViewById(R.id.bottom_button);
        textDarkColor = getResources().getColor(R.color.text_dark);

        if (attrs != null) {
            // 如果配置了属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StorageSpaceSizeGraph);
            if (ta != null) {
                // Without this attribute, the button layout keeps the visibility set in the layout
                // file.
                boolean showButton = ta.getBoolean(R.styleable.StorageSpaceSizeGraph_ssgShowButton, false);
                receiverEnabled = ta.getBoolean(R.styleable.StorageSpaceSizeGraph_ssgWatchScan, false);
                if (showButton) {
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                }
                ta.recycle();
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiverEnabled) {
            // 如果本控件被添加到了window
            IntentFilter filter = new IntentFilter("action_scan_completed_reset");
            filter.addAction("action_scan_completed");
            filter.addAction("action_deleted_file");
            LocalBroadcast.getInstance(getContext()).registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverEnabled) {
            LocalBroadcast.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    final class StorageChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
        }
    }

    public void setButtonTip(int tipLabelStringId) {
        // Marks the button as showing a tip.
        buttonState = 1;

        // Takes a string resource id, not text; the background and text colour change along with
        // it.
        bottomButton.setText(tipLabelStringId);
        bottomButton.setBackgroundResource(R.drawable.disk_clean_tip_button_bg);
        bottomButton.setTextColor(textDarkColor);
    }

    public void setOnClickAnalysisListener(OnClickListener onClickListener) {
        bottomButton.setOnClickListener(onClickListener);
    }
}
