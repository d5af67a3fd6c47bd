package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What StorageJunkScanner.collectJunk found on the storage roots. */
public final class ScanOutput {
    /** Every path already listed, so a later phase does not list it twice. */
    public final Set<String> scannedPaths = new HashSet<String>();
    /** Log and temp files (types 103/102), in the end one group item. */
    public final List<CacheItem> logList = new ArrayList<CacheItem>();
    /** APK files (type 101). */
    public final List<CacheItem> apkList = new ArrayList<CacheItem>();
    /** Files over 10 MiB (type 106). */
    public final List<CacheItem> bigFileList = new ArrayList<CacheItem>();
    /** Empty folders (type 105), in the end one group item. */
    public final List<CacheItem> emptyDirList = new ArrayList<CacheItem>();
}
