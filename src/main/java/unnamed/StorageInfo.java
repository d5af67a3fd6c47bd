package unnamed;

/** Size of one storage root; type 0 is built-in storage, type 1 removable storage. */
public class StorageInfo {
    public final String path;
    public final int type;
    public final long totalBytes;
    /** The same value as totalBytes, under the name some callers read. */
    public final long totalSize;
    public final long usedBytes;
    public final String usedText;
    public final String totalText;

    public StorageInfo(String path, int type, long total, long avail) {
        this.path = path;
        this.type = type;
        this.totalBytes = total;
        this.totalSize = total;
        this.usedBytes = total - avail;
        this.usedText = FileUtil.formatFileSize(usedBytes);
        this.totalText = FileUtil.formatFileSize(total);
    }
}
