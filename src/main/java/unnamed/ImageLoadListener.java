package unnamed;

/**
 * Told how an image request ended. Returning true means the listener has shown the result itself.
 */
public interface ImageLoadListener {
    boolean onLoadFailed();

    boolean onResourceReady(Object resource);
}
