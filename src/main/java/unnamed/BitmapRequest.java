package unnamed;

import com.bumptech.glide.GenericRequestBuilder;

/** An image request that loads a Bitmap (Glide 3's BitmapTypeRequest). */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BitmapRequest<T> extends ImageRequest<T> {

    BitmapRequest(GenericRequestBuilder builder) {
        super(builder);
    }

    public BitmapRequest<T> resize(int width, int height) {
        builder.override(width, height);
        return this;
    }

    public void into(ImageTarget target) {
        builder.into(target);
    }
}
