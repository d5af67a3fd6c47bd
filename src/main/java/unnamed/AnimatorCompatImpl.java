/*
 * Implements the animator factory on top of the platform ValueAnimator. createAnimator wraps a
 * float animator in AnimatorWrapper, which forwards target, duration, start and cancel directly
 * and adapts listeners to the ValueAnimatorCompat callback types. AnimationListenerBridge turns
 * platform end and cancel events into compat listener calls, passing the wrapper rather than the
 * platform animator. attachView captures a default interpolator once and applies it to each view's
 * property animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
final class AnimatorCompatImpl implements AnimatorFactory {

	@Override
	public ValueAnimatorCompat createAnimator() {
		// Runs from 0 to 1, so the fraction returned by getAnimatedFraction() covers that same range.
		return new AnimatorWrapper(ValueAnimator.ofFloat(0, 1));
	}

	@Override
	public void attachView(View view) {
		// Created once from a fresh ValueAnimator and then reused, so every attached view shares
		// the same interpolator instance.
		if (mInterpolator == null) {
			mInterpolator = new ValueAnimator().getInterpolator();
		}

		// Affects only animations run through view.animate(), not the ValueAnimators built by
		// createAnimator.
		view.animate().setInterpolator(mInterpolator);
	}

	//-------------------------- 属性和常量定义 ----------------------------

	private TimeInterpolator mInterpolator;

	//-------------------------- 嵌套类 AnimatorWrapper----------------------------

	static final class AnimatorWrapper implements ValueAnimatorCompat {
		public AnimatorWrapper(Animator animator) {
			this.animator = animator;
		}

		@Override
		public void setTarget(View view) {
			animator.setTarget(view);
		}

		@Override
		public void addListener(AnimatorListener listener) {
			// Each call wraps the listener in a new bridge, so adding the same listener twice
			// gives two callbacks per event.
			animator.addListener(new AnimationListenerBridge(listener, this));
		}

		@Override
		public void setDuration(long duration) {
			animator.setDuration(duration);
		}

		@Override
		public void start() {
			animator.start();
		}

		@Override
		public void cancel() {
			animator.cancel();
		}

		@Override
		public void addUpdateListener(final AnimatorUpdateListener callback) {
			// Only ValueAnimator supports update callbacks; for any other Animator the callback is
			// not registered at all.
			if (animator instanceof ValueAnimator) {
				((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Passes the wrapper rather than the platform animator, so the callback
						// can read getAnimatedFraction through the compat type.
						callback.onResult(AnimatorWrapper.this);
					}
				});
			}
		}

		@Override
		public float getAnimatedFraction() {
			// The wrapped animator must be a ValueAnimator, as created by createAnimator(). Any other type
			// throws ClassCastException.
			return ((ValueAnimator) animator).getAnimatedFraction();
		}

		//-------------------------- 属性和常量定义 ----------------------------

		final Animator animator;
	}

	//-------------------------- 嵌套类 AnimatorWrapper End----------------------------

	//-------------------------- 嵌套类 AnimationListenerBridge----------------------------

	static final class AnimationListenerBridge implements Animator.AnimatorListener {
		public AnimationListenerBridge(AnimatorListener listener, ValueAnimatorCompat animator) {
			this.listener = listener;
			// Kept so onAnimationEnd can report the compat wrapper instead of the platform
			// Animator argument it receives.
			this.animatorHolder = animator;
		}

		/**
		 * Start and repeat events are dropped because the compat listener only has end and cancel
		 * callbacks.
		 */
		@Override
		public void onAnimationStart(Animator animator) {}

		@Override
		public void onAnimationEnd(Animator animator) {
			this.listener.onAnimationEnd(this.animatorHolder);
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			// No animator is passed here. The platform also calls onAnimationEnd after a cancel,
			// so the listener receives both callbacks.
			this.listener.onAnimationCancel();
		}

		@Override
		public void onAnimationRepeat(Animator animator) {}

		//-------------------------- 属性和常量定义 ----------------------------

		final AnimatorListener listener;
		final ValueAnimatorCompat animatorHolder;
	}

	//-------------------------- 嵌套类 AnimationListenerBridge End----------------------------
}
