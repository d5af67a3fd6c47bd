package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Needs API 12, where View.animate() and ViewPropertyAnimator.setInterpolator are available.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
final class AnimatorCompatImpl implements cc {

	@Override
	public cg a() {
		// Runs from 0 to 1, so the fraction returned by d() covers that same range.
		return new AnimatorWrapper(ValueAnimator.ofFloat(0, 1));
	}

	@Override
	public void a(View view) {
		if (mInterpolator == null) {
			// Taken once from a fresh ValueAnimator and reused for every view passed in.
			mInterpolator = new ValueAnimator().getInterpolator();
		}

		view.animate().setInterpolator(mInterpolator);
	}

	//-------------------------- 属性和常量定义 ----------------------------

	private TimeInterpolator mInterpolator;

	//-------------------------- 嵌套类 AnimatorWrapper----------------------------

	static final class AnimatorWrapper implements cg {
		public AnimatorWrapper(Animator animator) {
			this.animator = animator;
		}

		@Override
		public void a(View view) {
			animator.setTarget(view);
		}

		@Override
		public void a(cb listener) {
			animator.addListener(new AnimationListenerBridge(listener, this));
		}

		@Override
		public void a(long duration) {
			animator.setDuration(duration);
		}

		@Override
		public void a() {
			animator.start();
		}

		@Override
		public void c() {
			animator.cancel();
		}

		@Override
		public void a(final cd callback) {
			// Update callbacks are registered only when the wrapped animator is a ValueAnimator.
			// Other animators get none.
			if (animator instanceof ValueAnimator) {
				((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Passes this wrapper, not the raw ValueAnimator.
						callback.a(AnimatorWrapper.this);
					}
				});
			}
		}

		@Override
		public float d() {
			// The wrapped animator must be a ValueAnimator, as created by a(). Any other type
			// throws ClassCastException.
			return ((ValueAnimator) animator).getAnimatedFraction();
		}

		//-------------------------- 属性和常量定义 ----------------------------

		final Animator animator;
	}

	//-------------------------- 嵌套类 AnimatorWrapper End----------------------------

	//-------------------------- 嵌套类 AnimationListenerBridge----------------------------

	static final class AnimationListenerBridge implements Animator.AnimatorListener {
		public AnimationListenerBridge(cb listener, cg animator) {
			this.listener = listener;
			this.animatorHolder = animator;
		}

		@Override
		public void onAnimationStart(Animator animator) {}

		@Override
		public void onAnimationEnd(Animator animator) {
			// Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled
			// animation reaches both callbacks.
			this.listener.a(this.animatorHolder);
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			this.listener.a();
		}

		@Override
		public void onAnimationRepeat(Animator animator) {}

		//-------------------------- 属性和常量定义 ----------------------------

		final cb listener;
		final cg animatorHolder;
	}

	//-------------------------- 嵌套类 AnimationListenerBridge End----------------------------
}
