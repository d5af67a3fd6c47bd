/*
 * Sets the line percent to -1, which draw skips, and invalidates so the lens is redrawn alone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Hides the magnifier's scan line once its sweep stops. */
final class MagnifierAnimatorListener extends AnimatorListenerAdapter {
    private final MagnifierDrawable drawable;

    MagnifierAnimatorListener(MagnifierDrawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Also runs after the animator is cancelled, so a cancelled sweep hides the line too.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        drawable.linePercent = -1;
        drawable.invalidateSelf();
    }
}
