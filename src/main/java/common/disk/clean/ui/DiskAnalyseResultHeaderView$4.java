package common.disk.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the header has grown for the clean, runs the clean itself (progress and countdown).
 */
public final class DiskAnalyseResultHeaderView$4 extends AnimatorListenerAdapter {
	private final DiskAnalyseResultHeaderView view;

	public DiskAnalyseResultHeaderView$4(DiskAnalyseResultHeaderView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.startCleanAnimation();
	}
}
