package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.belvoto.transfer.TheApplication;

import java.util.concurrent.Callable;

final class BannerBitmapLoader implements Callable<Bitmap> {
	final RecommendAdNotifier notifier;
	final String url;

	BannerBitmapLoader(RecommendAdNotifier notifier, String url) {
		this.notifier = notifier;
		this.url = url;
	}

	@Override
	public Bitmap call() throws Exception {
		// Width is the full screen width in pixels and height is 64 dp in pixels.
		// BannerTransformation is applied to the image.
		return (Bitmap) qu.b(TheApplication.appContext).a(url).c().a(
			new BitmapTransformation[]{new BannerTransformation(TheApplication.appContext)}
		).a().b().c(
			DensityUtils.getScreenSize(TheApplication.appContext).x,
			DensityUtils.dpToPx(TheApplication.appContext, 64.0F)
		).get();
	}
}
