package unnamed;

/** Told when a ValueAnimatorCompat is cancelled and when it ends. */
public interface AnimatorListener {
    void onAnimationCancel();

    void onAnimationEnd(ValueAnimatorCompat animator);
}
