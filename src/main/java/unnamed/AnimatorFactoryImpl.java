/*
 * Supplies ValueAnimatorCompat objects that animate without the platform animator. createAnimator
 * returns a new AnimatorImpl. After start, it re-posts a Runnable on its target view, takes the
 * fraction from the view's drawing time, and notifies update listeners each frame. End listeners
 * run once the fraction reaches 1. setTarget must come before start, because start and the frame
 * loop read targetView. Listener lists are walked from last to first. attachView does nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
final class AnimatorFactoryImpl implements AnimatorFactory {


    @Override
    public ValueAnimatorCompat createAnimator() {
        return new AnimatorImpl();
    }

    @Override
    public void attachView(View view) {

    }

    // Frame-based animator that advances every 16 ms using the view's drawing time
    static final class AnimatorImpl implements ValueAnimatorCompat {
        List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();
        List<AnimatorUpdateListener> updateListeners = new ArrayList<AnimatorUpdateListener>();
        View targetView;
        /**
         * Length in the same milliseconds as View.getDrawingTime. It stays 200 unless setDuration
         * runs before start.
         */
        long duration = 200;
        long startTime;
        float fraction = 0.0f;
        private boolean started = false;
        private boolean ended = false;



        @Override
        public void setTarget(View view) {
            targetView = view;

        }

        @Override
        public void addListener(AnimatorListener listener) {
            listeners.add(listener);

        }

        /**
         * Calls after start are ignored, so a running frame loop keeps a fixed divisor.
         */
        @Override
        public void setDuration(long time) {
            if (!started)
                this.duration = time;
        }

        @Override
        public void start() {
            if (!started) {
                started = true;
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i);
                }
                fraction = 0.0F;
                // The drawing time at start is the zero point for every later frame. The first
                // frame runs about 16 ms later.
                startTime = targetView.getDrawingTime();
                targetView.postDelayed(frameCallback, 16);
            }

        }

        @Override
        public void cancel() {
            // Runs once. Cancel listeners fire only if started, and end listeners fire either way.
            // A running frame loop stops here, so no update or end follows.
            if (!ended) {
                ended = true;
                if (started) {
                    targetView.removeCallbacks(frameCallback);
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        listeners.get(i).onAnimationCancel();
                    }
                }
                notifyEnd();
            }

        }

        @Override
        public final void addUpdateListener(AnimatorUpdateListener listener) {
            updateListeners.add(listener);
        }

        @Override
        public final float getAnimatedFraction() {
            return fraction;
        }

        final void notifyEnd() {
            for (int i = listeners.size() - 1; i >= 0; i--)
                listeners.get(i).onAnimationEnd(this);
        }

        Runnable frameCallback = new Runnable() {
            @Override
            public void run() {
                // Elapsed drawing time divided by duration: with duration 200 and 50 ms elapsed, t
                // is 0.25.
                float t = (targetView.getDrawingTime() - startTime) * 1f / duration;
                // A view removed from its parent jumps straight to 1, so listeners get a final
                // update and the end on this frame.
                if (t > 1.0f || targetView.getParent() == null) {
                    t = 1.0f;
                }
                fraction = t;
                AnimatorImpl.this.notifyUpdate();
                // The loop stops by not re-posting. Update listeners have already seen fraction 1
                // before the end listeners run.
                if (fraction >= 1.0f) {
                    AnimatorImpl.this.notifyEnd();
                } else {
                    targetView.postDelayed(frameCallback, 16);
                }
            }
        };

        final void notifyUpdate() {
            for (int i = updateListeners.size() - 1; i >= 0; i--) {
                updateListeners.get(i).onResult(this);
            }
        }

    }
}
