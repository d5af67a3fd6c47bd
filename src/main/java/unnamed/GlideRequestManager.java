package unnamed;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * Starts image requests on a Glide RequestManager.
 */
public class GlideRequestManager {
    public final Context context;
    private final RequestManager manager;

    GlideRequestManager(Context context, RequestManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /** A request for a url, file path, resource id, Uri or File. */
    public <T> ImageRequest<T> load(T model) {
        return new ImageRequest<T>(manager.load(model));
    }

    /** A request whose model of this class is given later with ImageRequest.load. */
    public <T> ImageRequest<T> as(Class<T> modelClass) {
        return new ImageRequest<T>(manager.from(modelClass));
    }
}
