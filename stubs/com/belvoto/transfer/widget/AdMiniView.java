// Stand-in for the ad SDK's small native-ad banner above the file list: an empty frame that keeps the ad it is given; it has no close button.
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.NativeAd;

public class AdMiniView extends FrameLayout {
    public NativeAd nativeAd;

    public AdMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
