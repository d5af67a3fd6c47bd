package common.disk.clean.ui;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

/**
 * Grows the header for the clean as the progress runs from 0 to 100: the header from its height to
 * height + delta, the icon (the progress layout) from its size to size + delta while its top margin
 * goes from 0 to iconMargin, and the state text's top margin from margin to margin + delta.
 */
public final class DiskAnalyseResultHeaderView$3 implements ValueAnimator.AnimatorUpdateListener {
	private final DiskAnalyseResultHeaderView view;
	private final LinearLayout.LayoutParams stateParams;
	private final int margin, marginDelta;
	private final LinearLayout.LayoutParams iconParams;
	private final int iconMargin, iconSize, iconSizeDelta;
	private final RecyclerView.LayoutParams headerParams;
	private final int height, heightDelta;

	public DiskAnalyseResultHeaderView$3(DiskAnalyseResultHeaderView view, LinearLayout.LayoutParams stateParams,
			int margin, int marginDelta, LinearLayout.LayoutParams iconParams, int iconMargin, int iconSize,
			int iconSizeDelta, RecyclerView.LayoutParams headerParams, int height, int heightDelta) {
		this.view = view;
		this.stateParams = stateParams;
		this.margin = margin;
		this.marginDelta = marginDelta;
		this.iconParams = iconParams;
		this.iconMargin = iconMargin;
		this.iconSize = iconSize;
		this.iconSizeDelta = iconSizeDelta;
		this.headerParams = headerParams;
		this.height = height;
		this.heightDelta = heightDelta;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int percent = (Integer) animation.getAnimatedValue();
		stateParams.topMargin = margin + marginDelta * percent / 100;
		iconParams.width = iconParams.height = iconSize + iconSizeDelta * percent / 100;
		iconParams.topMargin = iconMargin * percent / 100;
		headerParams.height = height + heightDelta * percent / 100;
		view.stateView.setLayoutParams(stateParams);
		view.progressLayout.setLayoutParams(iconParams);
		view.setLayoutParams(headerParams);
	}
}
