package com.velvatra.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The common UI library's title bar: the screen's title text. */
public class TitleBar extends TextView {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
