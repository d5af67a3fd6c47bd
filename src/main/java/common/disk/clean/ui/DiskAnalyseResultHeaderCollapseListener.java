/*
 * Second half of the header's icon flip. When the first rotation ends, it hides the size title and
 * progress bar and shows the clean-over view. It then rotates the progress layout again about the
 * centre passed from startFlipAnimation. When that rotation ends, it starts the header's slide
 * animation.
 */
package common.disk.clean.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import unnamed.Rotate3dAnimation;

final class DiskAnalyseResultHeaderCollapseListener implements
		Animation.AnimationListener {
	final DiskAnalyseResultHeaderView view;
	final int centerX;
	final int centerY;

	DiskAnalyseResultHeaderCollapseListener(DiskAnalyseResultHeaderView view,
			int centerX, int centerY) {
		this.view = view;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The views are swapped between the two rotations, so the new content appears only as the
		// second rotation starts.
		view.sizeTitleView.setVisibility(View.GONE);
		view.progressBar.setVisibility(View.GONE);
		view.cleanOverView.setVisibility(View.VISIBLE);
		Rotate3dAnimation animation2 = new Rotate3dAnimation(90.0f, 0.0f, centerX, centerY, 0.0f, true);
		animation2.setDuration(600);
		// Holds the layout in its final rotated state after the animation ends.
		animation2.setFillAfter(true);
		animation2.setInterpolator(new DecelerateInterpolator());
		animation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				view.startSlideAnimation();
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}
		});
		view.progressLayout.startAnimation(animation2);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
