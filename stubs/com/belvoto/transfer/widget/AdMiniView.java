// Stand-in for the ad SDK's small native-ad banner above the file list: an empty frame that keeps its close-button listener, as no ad is bound.
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdMiniView extends FrameLayout {
    private View.OnClickListener closeListener;

    public AdMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
