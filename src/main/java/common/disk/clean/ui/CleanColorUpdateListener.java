package common.disk.clean.ui;

import android.animation.ValueAnimator;

/**
 * Hands each colour of a colour animation to the header's callback, which paints the screen with it.
 */
public class CleanColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final DiskAnalyseResultHeaderView view;

	public CleanColorUpdateListener(DiskAnalyseResultHeaderView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (view.callback != null) {
			view.callback.onProgress((Integer) animation.getAnimatedValue());
		}
	}
}
