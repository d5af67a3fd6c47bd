/*
 * Starts the icon and banner downloads for an offer in parallel, waits for both, and returns the
 * task list for RecommendAdShowContinuation to read. Index 0 holds the icon task and index 1 the
 * banner task. A slot holds null when its URL is empty, and the continuation treats that as a
 * reason not to show anything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecommendAdImageLoader implements Callable<Object> {
	final RecommendAdNotifier notifier;
	final AdOffer offer;

	public RecommendAdImageLoader(RecommendAdNotifier notifier, AdOffer offer) {
		this.notifier = notifier;
		this.offer = offer;
	}

	@Override
	public Object call() throws Exception {

		List<Task<Bitmap>> tasks = new ArrayList<Task<Bitmap>>();
		// Inserting at explicit indexes 0 and 1 fixes the positions the continuation reads, even
		// when a slot is null.
		tasks.add(0, TextUtils.isEmpty(offer.iconUrl) ? null
			: Task.callInBackground(new IconBitmapLoader(notifier, offer.iconUrl)));
		tasks.add(1, TextUtils.isEmpty(offer.bannerUrl) ? null
			: Task.callInBackground(new BannerBitmapLoader(notifier, offer.bannerUrl)));
		// Blocks the calling thread until both downloads have finished or failed; failures are
		// left inside the returned tasks.
		Task.whenAll(tasks).waitForCompletion();
		return tasks;
	}
}
