package common.disk.clean.ui;

import android.animation.ValueAnimator;

/**
 * Counts the header's size down to 0 as the clean progress (0 to 100) runs.
 */
final class CleanProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final DiskAnalyseResultHeaderView view;

	CleanProgressUpdateListener(DiskAnalyseResultHeaderView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int percent = (Integer) animation.getAnimatedValue();
		view.setDisplayDiskCleanSize(view.scanSize * (100 - percent) / 100);
	}
}
