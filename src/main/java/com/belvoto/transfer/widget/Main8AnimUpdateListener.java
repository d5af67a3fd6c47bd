package com.belvoto.transfer.widget;

import android.animation.ValueAnimator;

/** Slides the radar from startY to endY as the transfer list takes the screen. */
public class Main8AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MainLayout layout;
    private final float startY;
    private final float endY;

    public Main8AnimUpdateListener(MainLayout layout, float startY, float endY) {
        this.layout = layout;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        layout.radarView.setTranslationY(startY + (endY - startY) * animator.getAnimatedFraction());
    }
}
