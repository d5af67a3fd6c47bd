package unnamed;

/** Receives CacheScanner's grouped results on its looper thread. */
public interface CacheListener {
    /** One display group, once every scan type mapped to it has reported. */
    void onItemFound(DisplayResult result);

    /** Every configured scan type has reported in this round. */
    void onScanCompleted();
}
