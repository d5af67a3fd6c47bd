package unnamed;

/**
 * Screen size in pixels, filled by TheApplication in the main process.
 */
public final class ScreenInfo {
    private static final ScreenInfo INSTANCE = new ScreenInfo();

    public int width;
    public int height;

    private ScreenInfo() {
    }

    public static ScreenInfo getInstance() {
        return INSTANCE;
    }
}
