package common.disk.clean.ui;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

/**
 * Shrinks the header from the list's height and its progress layout (size and top margin) as the
 * progress runs from 0 to 100: each value is its start plus that share of its delta.
 */
final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final DiskAnalyseResultHeaderView view;
	private final RecyclerView.LayoutParams headerParams;
	private final int startHeight, heightDelta;
	private final LinearLayout.LayoutParams progressParams;
	private final int startMargin, marginDelta, startSize, sizeDelta;

	SlideUpdateListener(DiskAnalyseResultHeaderView view, RecyclerView.LayoutParams headerParams, int startHeight,
			int heightDelta, LinearLayout.LayoutParams progressParams, int startMargin, int marginDelta,
			int startSize, int sizeDelta) {
		this.view = view;
		this.headerParams = headerParams;
		this.startHeight = startHeight;
		this.heightDelta = heightDelta;
		this.progressParams = progressParams;
		this.startMargin = startMargin;
		this.marginDelta = marginDelta;
		this.startSize = startSize;
		this.sizeDelta = sizeDelta;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int percent = (Integer) animation.getAnimatedValue();
		headerParams.height = startHeight + heightDelta * percent / 100;
		progressParams.topMargin = startMargin + marginDelta * percent / 100;
		progressParams.width = progressParams.height = startSize + sizeDelta * percent / 100;
		view.progressLayout.setLayoutParams(progressParams);
		view.setLayoutParams(headerParams);
	}
}
