package common.disk.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the header fills the list, flips its icon to the done mark (then slides it up) and tells the
 * callback that the clean is finished.
 */
public final class DiskAnalyseResultHeaderView$9 extends AnimatorListenerAdapter {
	private final DiskAnalyseResultHeaderView view;

	public DiskAnalyseResultHeaderView$9(DiskAnalyseResultHeaderView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.startFlipAnimation();
		if (view.callback != null) {
			view.callback.onFinish();
		}
	}
}
