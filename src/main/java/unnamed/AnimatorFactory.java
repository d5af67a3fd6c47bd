package unnamed;

import android.view.View;

/** Makes Animator2 animators and readies views for them; AnimatorFactoryImpl is the frame-loop one. */
interface AnimatorFactory {
    Animator2 createAnimator();

    void attachView(View view);
}
