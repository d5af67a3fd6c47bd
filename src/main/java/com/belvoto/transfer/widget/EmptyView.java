package com.belvoto.transfer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows in its place while it has nothing to show: a message (android:text, or
 * setText) once it is known to be empty, and under it a slot for a recommendation card.
 */
public class EmptyView extends LinearLayout {
    /** Holds a recommendation card; gone unless a page puts one in and shows it. */
    public final FrameLayout recommendContainer;
    private final TextView messageView;
    private boolean bottomRecommend;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        messageView.setText(a.getText(0));
        a.recycle();
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(16);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recommendContainer = new FrameLayout(context);
        recommendContainer.setVisibility(GONE);
        addView(recommendContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(int resId) {
        messageView.setText(resId);
    }

    /** Type 1: the list is known to be empty, so the message shows. Other types (loading) show no message. */
    public void setEmptyType(int type) {
        setVisibility(VISIBLE);
        messageView.setVisibility(type == 1 && !TextUtils.isEmpty(messageView.getText()) ? VISIBLE : GONE);
    }

    /** The list has content: this view goes. */
    public void showContent() {
        setVisibility(GONE);
    }

    /** With true, this view is as tall as its parent and the recommendation card sits at its bottom. */
    public void setEnableBottomRecommend(boolean enable) {
        bottomRecommend = enable;
        fitToParent();
    }

    final void fitToParent() {
        setGravity(bottomRecommend ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
        View parent = (View) getParent();
        setMinimumHeight(bottomRecommend && parent != null ? parent.getHeight() : 0);
    }

    /**
     * Waits for the first layout of a recommendation card put in an EmptyView, then fits the empty
     * view to its parent's height, now known, and fades the card in.
     */
    public static final class CardFadeInListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final EmptyView emptyView;
        private final View card;

        public CardFadeInListener(EmptyView emptyView, View card) {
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
}
