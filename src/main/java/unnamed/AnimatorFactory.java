package unnamed;

import android.view.View;

/** Makes ValueAnimatorCompat animators and readies views for them; AnimatorFactoryImpl is the frame-loop one. */
interface AnimatorFactory {
    ValueAnimatorCompat createAnimator();

    void attachView(View view);
}
