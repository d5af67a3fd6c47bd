/*
 * Holds back the end of a scan until any interstitial that was loading at scan start has finished,
 * and feeds progress to the registered ProgressListeners meanwhile. ScanController calls it as its
 * listener. Scan progress and this class's own animation updates both go through handler as
 * message 2 to handleMessage, and the ad broadcast becomes message 1. Once the scan has finished
 * and the ad, if awaited, is done, progress animates from its last value to 1 over 400 ms. Then
 * reset runs and "action_scan_completed" is broadcast. The flags and progress are shared between
 * these paths, and reset clears the flags.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashSet;

public final class AdScanAnimator implements ScanCompleteListener, CallbackHandler.HandlerCallback {
	private final ScanController scanController;
	/**
	 * True only for a scan that started while an ad was loading; completion then also needs
	 * adFinished.
	 */
	public boolean waitingForAd;
	/**
	 * Last value given to the listeners; the closing animation starts from it, so with 0.6 the bar
	 * goes from 0.6 to 1.0.
	 */
	private float progress;
	private boolean adFinished;
	private boolean animationStarted;
	public ValueAnimator showAnimator;
	public ValueAnimator hideAnimator;
	public HashSet<ProgressListener> progressListeners = new HashSet<ProgressListener>();
	public AnimationUpdater animationUpdater = new AnimationUpdater();
	public AdReceiver adReceiver;
	public CallbackHandler handler;
	public Context context;

	private static AdScanAnimator instance;

	/**
	 * Lazily created singleton that keeps the first caller's context; creating it makes it
	 * ScanController's listener, replacing any earlier one.
	 */
	public static AdScanAnimator getInstance(Context context) {
		if (instance == null) {
			instance = new AdScanAnimator(context);
		}
		return instance;
	}

	private AdScanAnimator(Context context) {
		this.adReceiver = new AdReceiver();
		this.handler = new CallbackHandler(this);
		this.context = context;
		this.scanController = ScanController.getInstance(context);
		scanController.listener = this;
	}

	public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

		AnimationUpdater() {
		}

		@Override
		public final void onAnimationUpdate(ValueAnimator animator) {
			// Each animated value is sent as message 2, so listeners get it on the handler's
			// thread just like scan progress.
			float progress = (Float) animator.getAnimatedValue();
			Message message = handler.obtainMessage();
			message.obj = progress;
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	public interface ProgressListener {
		void onProgress(float progress);
	}

	private void startAnimation() {
		// Called from both completion paths. It runs once the scan has finished and, while an ad
		// is awaited, the ad too, and only once until reset.
		if ((adFinished || !waitingForAd) && !animationStarted) {
			animationStarted = true;
			showAnimator = ObjectAnimator.ofFloat(new float[] { progress, 1.0F });
			showAnimator.addUpdateListener(animationUpdater);
			showAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public final void onAnimationEnd(Animator animator) {
					// reset cancels both animators and clears the flags before the completion
					// broadcast goes out.
					reset();
					Intent intent = new Intent("action_scan_completed");
					LocalBroadcast.getInstance(context).sendBroadcast(intent);
				}
			});
			showAnimator.setDuration(400L);
			showAnimator.start();
		}
	}

	public final void reset() {
		waitingForAd = false;
		adFinished = false;
		animationStarted = false;
		if (adReceiver != null) {
			LocalBroadcast.getInstance(context).unregisterReceiver(adReceiver);
		}
		if (handler != null) {
			// Dropping pending messages 1 and 2 keeps a late ad signal or stale progress from
			// reaching the next scan.
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
		if (hideAnimator != null) {
			AnimatorHelper.cancel(hideAnimator);
			hideAnimator = null;
		}
		if (showAnimator != null) {
			AnimatorHelper.cancel(showAnimator);
			showAnimator = null;
		}
	}

	public final class AdReceiver extends BroadcastReceiver {
		private AdReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Ignored unless this scan is waiting for an ad; the broadcast is turned into message
			// 1 for handleMessage.
			if (waitingForAd && handler != null
					&& TextUtils.equals("action_ad_finished", intent.getAction())) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			adFinished = true;
			// If the ad finishes first, nothing starts here; onScanFinished later calls
			// startAnimation, which by then sees adFinished.
			if (scanController.scanFinished) {
				startAnimation();
			}
		} else if (message.what == 2) {
			float current = progress = (Float) message.obj;
			for (ProgressListener listener : progressListeners) {
				listener.onProgress(current);
			}
		}
	}

	/**
	 * Completion waits for the analysis interstitial only while one is loading; its receiver is
	 * registered until the next reset.
	 */
	@Override
	public final void onScanStarted() {
		reset();
		// reset leaves progress alone, so it is zeroed here; otherwise the next closing animation
		// would start from the previous run's 1.0.
		progress = 0F;
		InterstitialLoader loader = InterstitialAdManager.getInstance(context).adLoader;
		waitingForAd = loader != null && loader.isLoading();
		if (waitingForAd) {
			LocalBroadcast.getInstance(context).registerReceiver(adReceiver, new IntentFilter("action_ad_finished"));
		}
	}

	/** Goes the same way as the animator's updates, as message 2. */
	@Override
	public final void onScanProgress(float progress) {
		Message message = handler.obtainMessage();
		message.obj = progress;
		message.what = 2;
		handler.sendMessage(message);
	}

	/** Called on the scan's looper; the animation runs on the main thread, as the ad's path and reset do. */
	@Override
	public final void onScanFinished() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startAnimation();
			}
		});
	}

}
