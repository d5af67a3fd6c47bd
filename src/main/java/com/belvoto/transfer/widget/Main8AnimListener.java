package com.belvoto.transfer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Once the radar slid away, the transfer list stands alone. */
public class Main8AnimListener extends AnimatorListenerAdapter {
    private final MainLayout layout;

    public Main8AnimListener(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.radarView.setVisibility(View.GONE);
    }
}
