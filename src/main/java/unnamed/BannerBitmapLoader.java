package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.belvoto.transfer.TheApplication;

import java.util.concurrent.Callable;

/**
 * Loads the banner image at url synchronously as a bitmap. It applies BannerTransformation and
 * center-crop and sizes the result to the full screen width by 64 dp high. RecommendAdImageLoader
 * runs it on a background task, and get() blocks until the image is ready.
 */
final class BannerBitmapLoader implements Callable<Bitmap> {
	final RecommendAdNotifier notifier;
	final String url;

	BannerBitmapLoader(RecommendAdNotifier notifier, String url) {
		this.notifier = notifier;
		this.url = url;
	}

	@Override
	public Bitmap call() throws Exception {
		return (Bitmap) ImageRequests.with(TheApplication.appContext).load(url).asBitmap().transform(
			new BitmapTransformation[]{new BannerTransformation(TheApplication.appContext)}
		).centerCrop().dontAnimate().into(
			DensityUtils.getScreenSize(TheApplication.appContext).x,
			DensityUtils.dpToPx(TheApplication.appContext, 64.0F)
		).get();
	}
}
