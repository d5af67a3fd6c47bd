package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button of the app's title bars (e.g. the back button).
 */
public class CommonImageButton extends ImageButton {

    public CommonImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
