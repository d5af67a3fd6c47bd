// Stand-in for the locker SDK's switch row: a switch with its title.
package com.taldario.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SLPreference extends Switch {
    private OnCheckedChangeListener listener;

    public SLPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Shows checked at once, without telling the listener. */
    public void setCheckedImmediately(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
