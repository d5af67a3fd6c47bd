package unnamed;

/** Told when an Animator2 is cancelled and when it ends. */
public interface AnimatorListener {
    void onAnimationCancel();

    void onAnimationEnd(Animator2 animator);
}
