package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Glide under another name: requestsFor(context) starts requests, get(context) holds the caches. */
public final class ImageService {
    private final Glide glide;

    private ImageService(Glide glide) {
        this.glide = glide;
    }

    public static GlideRequestManager requestsFor(Context context) {
        return ImageRequests.with(context);
    }

    public static ImageService get(Context context) {
        return new ImageService(Glide.get(context));
    }

    public void clearMemory() {
        glide.clearMemory();
    }

    /** Off the main thread only. */
    public void clearDiskCache() {
        glide.clearDiskCache();
    }
}
