// Stand-in for the ad SDK's native-ad grid tile: keeps the ad it is given; the stand-in ads draw nothing.
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.volley.toolbox.ImageLoader;

import unnamed.NativeAd;

public class AdKindView extends FrameLayout {
    public NativeAd nativeAd;

    public AdKindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    public void setImageLoader(ImageLoader loader) {
    }
}
