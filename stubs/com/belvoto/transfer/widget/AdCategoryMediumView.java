// Stand-in for the ad SDK's medium native-ad view on the category tab: an empty frame, as no ad is bound.
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdCategoryMediumView extends FrameLayout {

    public AdCategoryMediumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
