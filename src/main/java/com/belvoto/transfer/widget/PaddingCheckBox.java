/*
 * Makes an ImageView act as a checkbox, using its selected state as the checked state so that a
 * state-list drawable can draw it. A click toggles the state and notifies the listener. setChecked
 * and toggle change the state silently, and setCheckedWithNotify leaves the choice to the caller.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.swirl.fm.R;

public class PaddingCheckBox extends ImageView implements View.OnClickListener, Checkable {
    private CheckChangedListener listener;

    public PaddingCheckBox(Context context) {
        this(context, null);
    }

    public PaddingCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PaddingCheckBox(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
        // Falls back to the checkbox drawable only when no image was set, for example from XML
        // attributes.
        if (this.getDrawable() == null) {
            this.setImageResource(R.drawable.checkbox);
        }
        // Clicks are handled only if the view is clickable at construction or made clickable later
        // through setClickable(true).
        if (this.isClickable()) {
            this.setOnClickListener(this);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable) {
            this.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Flips the selected state first, so the listener receives the new value.
        boolean selected = !this.isSelected();
        this.setSelected(selected);
        if (this.listener != null) {
            this.listener.onCheckChanged(selected);
        }
    }

    public void setOnCheckChangedListener(CheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return this.isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        this.setSelected(checked);
    }

    /**
     * With notify false this behaves like setChecked; with notify true and a listener set, it
     * reports the given value even if the state did not change.
     */
    public final void setCheckedWithNotify(boolean checked, boolean notify) {
        this.setSelected(checked);
        if (notify && this.listener != null) {
            this.listener.onCheckChanged(checked);
        }
    }

    @Override
    public void toggle() {
        this.setChecked(!this.isChecked());
    }

    public interface CheckChangedListener {
        void onCheckChanged(boolean checked);
    }
}
