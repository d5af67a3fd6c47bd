/*
 * Loads the offer icon at url as a bitmap, center-cropped to a 40 dp square, and blocks in get()
 * until it is ready. RecommendAdImageLoader runs it on a background task and places it at index 0.
 */
package unnamed;

import android.graphics.Bitmap;

import com.belvoto.transfer.TheApplication;

import java.util.concurrent.Callable;

final class IconBitmapLoader implements Callable<Bitmap> {
	final RecommendAdNotifier notifier;
	final String url;

	IconBitmapLoader(RecommendAdNotifier notifier, String url) {
		this.notifier = notifier;
		this.url = url;
	}

	@Override
	public Bitmap call() throws Exception {
		return (Bitmap) ImageRequests.with(TheApplication.appContext).load(url).asBitmap().centerCrop().dontAnimate().into(
			DensityUtils.dpToPx(TheApplication.appContext, 40.0F),
			DensityUtils.dpToPx(TheApplication.appContext, 40.0F)
		).get();
	}
}
