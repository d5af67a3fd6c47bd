package unnamed;

/** Takes the place of the "action_scan_completed" broadcast when set on ScanController. */
public interface ScanCompleteListener {
    void onScanFinished();
}
