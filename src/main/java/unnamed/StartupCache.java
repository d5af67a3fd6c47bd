package unnamed;

/**
 * Fills, off the main thread, the caches the first screens read: the storage roots.
 */
public final class StartupCache {
    private StartupCache() {
    }

    public static void preload() {
        ExternalStorage.getExternalStoragePaths();
    }
}
