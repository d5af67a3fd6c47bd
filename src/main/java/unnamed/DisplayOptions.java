package unnamed;

/** How GlideImageLoader shows an image: the target size in px, and mode 1 to crop to exactly it. */
public final class DisplayOptions {
    public int mode;
    public int width;
    public int height;
}
