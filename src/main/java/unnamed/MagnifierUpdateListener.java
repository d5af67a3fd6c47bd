/*
 * On each animator frame, stores the animated value as the line percent and invalidates, so draw
 * places the line that far down the lens.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Moves the magnifier's scan line to the animated percentage. */
final class MagnifierUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MagnifierDrawable drawable;

    MagnifierUpdateListener(MagnifierDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator that yields Integers, as an ofInt one does; 50 puts the line
        // at mid-height.
        drawable.linePercent = (Integer) animator.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
