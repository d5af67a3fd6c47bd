/*
 * Header of the disk-clean result list that animates a clean in stages. The Grow listeners resize
 * it, and GrowEndListener calls startCleanAnimation, which runs a two-second colour and progress
 * run and fires callback.onCleanStart. The Finish listeners resize it again, and FinishEndListener
 * calls startFlipAnimation and callback.onFinish. The flip's listener swaps in the clean-over view
 * and then calls startSlideAnimation, which shrinks the header and its icon. Each frame mutates
 * the stored layout params and sets them back, so the header must sit directly in a RecyclerView
 * and the progress layout in a LinearLayout.
 */
package common.disk.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.widget.CircleProgressBar;

import unnamed.DensityUtils;
import unnamed.FileUtil;
import unnamed.Rotate3dAnimation;
import unnamed.ShrunkTextSpan;

public class DiskAnalyseResultHeaderView extends LinearLayout {
	public TextView stateView;
	public long scanSize;
	TextView sizeTitleView;
	public CircleProgressBar progressBar;
	public View progressLayout;
	View cleanOverView;
	public int parentViewHeight;
	/**
	 * On detach this set and the next are ended and dropped; their listeners are removed first, so
	 * ending them fires no end callbacks on a detached view.
	 */
	public AnimatorSet secondaryAnimator;
	public AnimatorSet primaryAnimator;
	/** The bar's run during a clean; the finish stops it. */
	public Animatable progressAnimation;

	/**
	 * Kept so startCleanAnimation and startSlideAnimation can skip starting a new run while one is
	 * still going.
	 */
	AnimatorSet cleanAnimator, slideAnimator;
	public Callback callback;

	void startCleanAnimation() {
		// Ignored while a clean run is in progress, so callback.onCleanStart fires once for each run
		// that actually starts.
		if (cleanAnimator == null || !cleanAnimator.isRunning()) {
			if (callback != null) {
				callback.onCleanStart();
			}
			stateView.setText(R.string.disk_clean_up_title);
			cleanAnimator = new AnimatorSet();
			Resources resources = getResources();
			ValueAnimator colorAnimator = ObjectAnimator.ofObject(new ArgbEvaluator(),
					Integer.valueOf(resources.getColor(R.color.color_ff980a)),
					Integer.valueOf(resources.getColor(R.color.color_219ac0)));
			colorAnimator.addUpdateListener(new CleanColorUpdateListener(this));
			// The set's 2000 ms duration below overrides the children's own durations, so colour
			// and progress run over the same two seconds.
			ValueAnimator progressAnimator = ObjectAnimator.ofInt(0, 100);
			progressAnimator.addUpdateListener(new CleanProgressUpdateListener(this));
			cleanAnimator.setDuration(2000);
			cleanAnimator.playTogether(colorAnimator, progressAnimator);
			cleanAnimator.start();
			progressBar.setFirstProgressColor(Color.WHITE);
			// Runs to 101 over the same 2000 ms as the set, so the bar finishes along with the
			// colour change.
			progressBar.animateProgress(0, 101, 2000L);
			progressAnimation = progressBar;
		}
	}

	/**
	 * The pivot comes from the layout's current size, so the layout must already be laid out; a
	 * zero size would put the pivot at the corner.
	 */
	void startFlipAnimation() {
		int centerX = progressLayout.getWidth() / 2;
		int centerY = progressLayout.getHeight() / 2;
		// First half of the flip, from 360 to 270; DiskAnalyseResultHeaderCollapseListener gets
		// the same pivot for the second half.
		Rotate3dAnimation animation = new Rotate3dAnimation(360.0f, 270.0f, centerX, centerY, 0.0f, false);
		animation.setFillAfter(true);
		animation.setDuration(600);
		animation.setAnimationListener(new DiskAnalyseResultHeaderCollapseListener(this, centerX, centerY));
		progressLayout.startAnimation(animation);
	}

	void startSlideAnimation() {
		if (slideAnimator == null || !slideAnimator.isRunning()) {
			slideAnimator = new AnimatorSet();
			ValueAnimator animator = ObjectAnimator.ofInt(0, 100);
			// The header has to be attached when the slide starts, since its parent is read and
			// cast to a ViewGroup here.
			int parentHeight = ((ViewGroup) getParent()).getHeight();
			// The target height is 144dp, so the delta is negative when the parent is taller: at
			// density 3 with a 1600 px parent it is 432 - 1600 = -1168 px.
			int headerHeightDelta = DensityUtils.dpToPx(getContext(), 144) - parentHeight;
			int startProgressSize = DensityUtils.dpToPx(getContext(), 128);
			// Each delta is the end value minus the start: the icon size goes from 128dp to 64dp
			// (-64dp) and the margin from 160dp to 24dp (-136dp).
			int progressSizeDelta = DensityUtils.dpToPx(getContext(), 64) - startProgressSize;
			int startMargin = DensityUtils.dpToPx(getContext(), 160);
			int marginDelta = DensityUtils.dpToPx(getContext(), 24) - startMargin;
			// These casts fail unless the header is a RecyclerView child and the progress layout
			// sits in a LinearLayout.
			RecyclerView.LayoutParams headerParams = (RecyclerView.LayoutParams) getLayoutParams();
			LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
			animator.addUpdateListener(new SlideUpdateListener(this, headerParams, parentHeight, headerHeightDelta,
					progressParams, startMargin, marginDelta, startProgressSize, progressSizeDelta));
			slideAnimator.setDuration(600);
			slideAnimator.playTogether(animator);
			slideAnimator.start();
		}
	}

	public DiskAnalyseResultHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Inflates into this view, so every id looked up below must exist in that layout.
		LayoutInflater.from(context).inflate(
				R.layout.disk_analyse_result_header_view, this);
		cleanOverView = findViewById(R.id.rl_clean_over);
		sizeTitleView = (TextView) findViewById(R.id.iv_title);
		stateView = (TextView) findViewById(R.id.rl_display_state);
		progressBar = (CircleProgressBar) findViewById(R.id.rl_progress);
		progressLayout = findViewById(R.id.rl_progress_layout);

		Drawable bg = cleanOverView.getBackground();
		// Only a GradientDrawable background gets the 3dp stroke; any other background is left
		// unchanged.
		if (bg instanceof GradientDrawable) {
			((GradientDrawable) bg).setStroke(
					DensityUtils.dpToPx(context, 3),
					context.getResources().getColor(R.color.color_49ffffff));
		}
	}

	public void setDisplayDiskCleanSize(long size) {
		String s = FileUtil.formatFileSize(size);
		SpannableString ss = new SpannableString(s);
		// The span runs from the first space to the end and shrinks the unit: for "12.3 MB" it
		// covers 4 to 7. The formatted size must therefore contain a space.
		int star = s.indexOf(" ");
		int end = s.length();
		ss.setSpan(new ShrunkTextSpan(), star, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sizeTitleView.setText(ss);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (secondaryAnimator != null) {
			secondaryAnimator.removeAllListeners();
			secondaryAnimator.end();
			secondaryAnimator = null;
		}
		if (primaryAnimator != null) {
			primaryAnimator.removeAllListeners();
			primaryAnimator.end();
			primaryAnimator = null;
		}
	}

	public void setParentViewHeight(int parentViewHeight) {
		this.parentViewHeight = parentViewHeight;
	}

	/**
	 * Notified of clean stages: onCleanStart when startCleanAnimation begins a run, and onFinish
	 * when FinishEndListener's animation ends.
	 */
	public interface Callback {
		void onCleanStart();

		void onProgress(int percent);

		void onFinish();
	}

	public void setCallBack(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Colour listener of the animation that readies the header for the clean.
	 */
	public static final class GrowColorListener extends CleanColorUpdateListener {

		public GrowColorListener(DiskAnalyseResultHeaderView view) {
			super(view);
		}
	}

	/**
	 * Grows the header for the clean as the progress runs from 0 to 100: the header from its height to
	 * height + delta, the icon (the progress layout) from its size to size + delta while its top margin
	 * goes from 0 to iconMargin, and the state text's top margin from margin to margin + delta.
	 */
	public static final class GrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private final DiskAnalyseResultHeaderView view;
		private final LinearLayout.LayoutParams stateParams;
		private final int margin, marginDelta;
		private final LinearLayout.LayoutParams iconParams;
		private final int iconMargin, iconSize, iconSizeDelta;
		private final RecyclerView.LayoutParams headerParams;
		private final int height, heightDelta;

		public GrowUpdateListener(DiskAnalyseResultHeaderView view, LinearLayout.LayoutParams stateParams,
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
			// The cast requires the driving animator to be built with ofInt.
			int percent = (Integer) animation.getAnimatedValue();
			// Multiplying before dividing keeps precision: marginDelta -300 at percent 37 gives
			// -11100 / 100 = -111.
			stateParams.topMargin = margin + marginDelta * percent / 100;
			// Width and height move together, so the icon stays square.
			iconParams.width = iconParams.height = iconSize + iconSizeDelta * percent / 100;
			iconParams.topMargin = iconMargin * percent / 100;
			headerParams.height = height + heightDelta * percent / 100;
			// Setting the params back is what requests a new layout; mutating the objects alone
			// would not move anything.
			view.stateView.setLayoutParams(stateParams);
			view.progressLayout.setLayoutParams(iconParams);
			view.setLayoutParams(headerParams);
		}
	}

	/**
	 * Once the header has grown for the clean, runs the clean itself (progress and countdown).
	 */
	public static final class GrowEndListener extends AnimatorListenerAdapter {
		private final DiskAnalyseResultHeaderView view;

		public GrowEndListener(DiskAnalyseResultHeaderView view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// If a clean run is already going, this call does nothing, because startCleanAnimation
			// checks for a running set.
			view.startCleanAnimation();
		}
	}

	/**
	 * Colour listener of the header's finish animation.
	 */
	public static final class FinishColorListener extends CleanColorUpdateListener {

		public FinishColorListener(DiskAnalyseResultHeaderView view) {
			super(view);
		}
	}

	/**
	 * Moves the header to its finish look as the progress runs from 0 to 100: the header fills the
	 * list, the icon (the progress layout) moves down by its top margin, and the state text's top
	 * margin changes; each is its start plus that share of its delta.
	 */
	public static final class FinishUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private final DiskAnalyseResultHeaderView view;
		private final LinearLayout.LayoutParams stateParams;
		private final int startMargin, marginDelta;
		private final LinearLayout.LayoutParams iconParams;
		private final int startIconMargin, iconMarginDelta;
		private final RecyclerView.LayoutParams headerParams;
		private final int startHeight, heightDelta;

		public FinishUpdateListener(DiskAnalyseResultHeaderView view, LinearLayout.LayoutParams stateParams,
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
			// Same integer scheme as GrowUpdateListener; at percent 100 each value is exactly its
			// start plus its delta.
			int percent = (Integer) animation.getAnimatedValue();
			stateParams.topMargin = startMargin + marginDelta * percent / 100;
			iconParams.topMargin = startIconMargin + iconMarginDelta * percent / 100;
			headerParams.height = startHeight + heightDelta * percent / 100;
			view.stateView.setLayoutParams(stateParams);
			view.progressLayout.setLayoutParams(iconParams);
			view.setLayoutParams(headerParams);
		}
	}

	/**
	 * Once the header fills the list, flips its icon to the done mark (then slides it up) and tells the
	 * callback that the clean is finished.
	 */
	public static final class FinishEndListener extends AnimatorListenerAdapter {
		private final DiskAnalyseResultHeaderView view;

		public FinishEndListener(DiskAnalyseResultHeaderView view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// The flip starts before the callback hears of the finish.
			view.startFlipAnimation();
			if (view.callback != null) {
				view.callback.onFinish();
			}
		}
	}
}
