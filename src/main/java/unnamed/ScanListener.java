package unnamed;

/** Told each time a scan looks at another file or finds an item; called on the scan threads. */
public interface ScanListener {
    void onProgress();
}
