package unnamed;

import android.view.View;

/** A value animator from 0 to 1 over a duration, driven on a target view. */
public interface ValueAnimatorCompat {
    void setTarget(View view);

    void addListener(AnimatorListener listener);

    void setDuration(long time);

    void start();

    void cancel();

    void addUpdateListener(AnimatorUpdateListener listener);

    float getAnimatedFraction();
}
