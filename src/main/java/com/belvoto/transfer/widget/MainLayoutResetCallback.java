/*
 * Forwards a WaitingDrawable's finish callback to the layout. Only while a hint is showing, it
 * clears the flag, stops the drawable's queued messages and starts the success animation.
 */
package com.belvoto.transfer.widget;

import unnamed.WaitingDrawable;

public final class MainLayoutResetCallback implements WaitingDrawable.Callback {
    final MainLayout layout;

    public MainLayoutResetCallback(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onFinish() {
        if (layout.showingHint) {
            layout.showingHint = false;
            layout.stopDrawableAnimation();
            layout.showHotpotEnabled();
        }
    }
}
