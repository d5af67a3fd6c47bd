package common.disk.clean.ui;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

/**
 * Moves the header to its finish look as the progress runs from 0 to 100: the header fills the
 * list, the icon (the progress layout) moves down by its top margin, and the state text's top
 * margin changes; each is its start plus that share of its delta.
 */
public final class DiskAnalyseResultHeaderView$8 implements ValueAnimator.AnimatorUpdateListener {
	private final DiskAnalyseResultHeaderView view;
	private final LinearLayout.LayoutParams stateParams;
	private final int startMargin, marginDelta;
	private final LinearLayout.LayoutParams iconParams;
	private final int startIconMargin, iconMarginDelta;
	private final RecyclerView.LayoutParams headerParams;
	private final int startHeight, heightDelta;

	public DiskAnalyseResultHeaderView$8(DiskAnalyseResultHeaderView view, LinearLayout.LayoutParams stateParams,
			int startMargin, int marginDelta, LinearLayout.LayoutParams iconParams, int startIconMargin,
			int iconMarginDelta, RecyclerView.LayoutParams headerParams, int startHeight, int heightDelta) {
		this.view = view;
		this.stateParams = stateParams;
		this.startMargin = startMargin;
		this.marginDelta = marginDelta;
		this.iconParams = iconParams;
		this.startIconMargin = startIconMargin;
		this.iconMarginDelta = iconMarginDelta;
		this.headerParams = headerParams;
		this.startHeight = startHeight;
		this.heightDelta = heightDelta;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int percent = (Integer) animation.getAnimatedValue();
		stateParams.topMargin = startMargin + marginDelta * percent / 100;
		iconParams.topMargin = startIconMargin + iconMarginDelta * percent / 100;
		headerParams.height = startHeight + heightDelta * percent / 100;
		view.stateView.setLayoutParams(stateParams);
		view.progressLayout.setLayoutParams(iconParams);
		view.setLayoutParams(headerParams);
	}
}
