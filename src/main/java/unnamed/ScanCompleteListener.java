package unnamed;

/** Takes the place of the "action_scan_completed" broadcast when set on ScanController. */
public interface ScanCompleteListener {
    /** A scan has started. */
    void onScanStarted();

    /** The share of the result groups reported so far, 0 to 1; called on the scan's looper. */
    void onScanProgress(float progress);

    void onScanFinished();
}
