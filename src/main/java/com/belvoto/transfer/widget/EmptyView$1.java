package com.belvoto.transfer.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of a recommendation card put in an EmptyView, then fits the empty
 * view to its parent's height, now known, and fades the card in.
 */
public final class EmptyView$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EmptyView emptyView;
    private final View card;

    public EmptyView$1(EmptyView emptyView, View card) {
        this.emptyView = emptyView;
        this.card = card;
    }

    @Override
    public void onGlobalLayout() {
        card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        emptyView.fitToParent();
        card.setAlpha(0f);
        card.animate().alpha(1f);
    }
}
