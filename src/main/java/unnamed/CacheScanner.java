/*
 * Runs the junk scans for a set of result types on up to three background threads and reports
 * results through one Handler on a shared looper. A type's result is reused from a static cache
 * until it is older than its maxAge; otherwise a thread computes it. Every result, cached or
 * fresh, goes through postResult to the handler. The handler stores it, marks the type in
 * scanStates, groups its items into DisplayResult buckets when grouping is on, and tells listeners
 * when a group or all requested types are complete. startScan clears scanStates first, so
 * completion is counted per scan.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CacheScanner {
    private static final String TAG = CacheScanner.class.getSimpleName();

    /**
     * Static, so cached results outlive the instance. Entries are keyed by type, locked on the
     * array itself, and written only from the handler.
     */
    private static final SparseArray<JunkScanResult> cachedResults = new SparseArray();

    private static CacheScanner sInstance = null;

    Context context = null;
    private Handler handler = null;
    public final Set<CacheListener> listeners = new HashSet();

    Thread cacheThread = null;
    /**
     * Each scanning flag is set before its thread is created and cleared as that thread ends, so a
     * startScan call while the thread runs starts no second thread for that group.
     */
    private boolean cacheScanning = false;
    Thread sdThread = null;
    private boolean sdScanning = false;
    Thread advThread = null;
    private boolean advScanning = false;


    /**
     * Holds 1 for each type whose first result in the current scan has been handled; reading with
     * the default -1000 detects a type that has not reported yet.
     */
    final SparseIntArray scanStates = new SparseIntArray();

    /**
     * Replaced on every startScan by the configured list, or by DefaultScanTypes.TYPES when the
     * configuration returns null.
     */
    int[] scanTypes = DefaultScanTypes.TYPES;

    /**
     * Per-display-type buckets, filled on the handler thread and cleared once every requested type
     * has reported.
     */
    final SparseArray<DisplayResult> displayResults = new SparseArray();

    private CacheScanner(Context context) {
        this.context = context;
        // Every message is handled on the LooperHolder looper, so displayResults and the result
        // callbacks to listeners run one at a time on that thread.
        this.handler = new Handler(LooperHolder.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                int type;
                JunkScanResult result;
                switch (message.what) {
                    case 200:

                        synchronized (CacheScanner.this.listeners) {
                            for (CacheListener listener : CacheScanner.this.listeners) {

                            }
                            break;
                        }

                    // Message 201 carries one type's result: arg1 holds the type and obj the
                    // JunkScanResult.
                    case 201:
                        type = message.arg1;
                        result = (JunkScanResult) message.obj;
                        synchronized (cachedResults) {
                            // Stored before the first-result check, so the cache is refreshed even
                            // for a repeated type. A re-posted cached result keeps its old
                            // timestamp, so storing it again does not extend its life.
                            cachedResults.put(type, result);
                        }

                        synchronized (CacheScanner.this.listeners) {
                            for (CacheListener listener : CacheScanner.this.listeners) {

                            }
                        }
                        boolean firstResult;
                        synchronized (CacheScanner.this.scanStates) {
                            // Only the first result per type in a scan is grouped and counted
                            // toward completion; a later result for the same type updates the
                            // cache and nothing else.
                            firstResult = CacheScanner.this.scanStates.get(type, -1000) == -1000;
                            if (firstResult) {
                                CacheScanner.this.scanStates.put(type, 1);
                            }
                        }
                        if (firstResult) {
                            if (CacheConfig.getInstance().isGroupingEnabled()) {

                                // Several scan types can map to the same display type, and their
                                // items accumulate in one DisplayResult.
                                int nt = CacheConfig.getInstance().getDisplayType(type);
                                // A result carries either a single item, as type 109 does, or a
                                // list; both paths add each converted item's sizes to the bucket.
                                if (result.item != null) {
                                    DisplayItem scanResult = DisplayItem.create(CacheScanner.this.context, result.item);
                                    // DisplayItem.create may return null, and such an item adds
                                    // nothing to the sizes or the list.
                                    if (scanResult != null) {
                                        DisplayResult r = CacheScanner.this.displayResults.get(nt);
                                        if (r == null) {
                                            r = new DisplayResult();
                                            r.displayType = nt;
                                            CacheScanner.this.displayResults.put(nt, r);
                                        }
                                        r.checkedSize += scanResult.checkedSize;
                                        r.totalSize += scanResult.totalSize;
                                        r.results.add(scanResult);
                                    }
                                } else if (result.items != null) {
                                    for (CacheItem innerResult : result.items) {
                                        DisplayItem scanResult = DisplayItem.create(CacheScanner.this.context, innerResult);
                                        if (scanResult != null) {
                                            DisplayResult r = CacheScanner.this.displayResults.get(nt);
                                            if (r == null) {
                                                r = new DisplayResult();
                                                r.displayType = nt;
                                                CacheScanner.this.displayResults.put(nt, r);
                                            }
                                            r.checkedSize += scanResult.checkedSize;
                                            r.totalSize += scanResult.totalSize;
                                            r.results.add(scanResult);
                                        }
                                    }
                                }
                                // The bucket is sent only when every scan type grouped under nt
                                // has reported. For example, if nt groups types 103 and 105 and
                                // only 103 has arrived, nothing is sent yet; the arrival of 105
                                // sends the combined bucket.
                                int[] oriTypes = CacheConfig.getInstance().getGroupedTypes(nt);
                                if (oriTypes != null &&
                                        CacheScanner.this.isAllScanned(oriTypes)) {
                                    DisplayResult r = CacheScanner.this.displayResults.get(nt);
                                    if (r != null &&
                                            r.results != null &&
                                            !r.results.isEmpty()) {


                                        // The list's first element serves as the Comparator for
                                        // the sort.
                                        Collections.sort(r.results, r.results.get(0));
                                    }
                                    // A group whose types produced no displayable items is still
                                    // reported, as an empty bucket with zero sizes.
                                    if (r == null) {
                                        r = new DisplayResult();
                                        r.displayType = nt;
                                        r.totalSize = 0L;
                                        r.checkedSize = 0L;
                                    }
                                    synchronized (CacheScanner.this.listeners) {
                                        for (CacheListener listener : CacheScanner.this.listeners) {
                                            listener.onItemFound(r);
                                        }
                                    }
                                }
                            }

                            // Checked after every first result, grouped or not. Once the last
                            // requested type reports, listeners are told of completion and the
                            // buckets are reset for the next scan.
                            if (CacheScanner.this.isAllScanned(CacheScanner.this.scanTypes)) {
                                synchronized (CacheScanner.this.listeners) {
                                    for (CacheListener listener : CacheScanner.this.listeners) {
                                        listener.onScanCompleted();
                                    }
                                }
                                CacheScanner.this.displayResults.clear();
                            }
                        }
                        break;
                    // Message 203 passes a ready DisplayResult in obj straight to every listener,
                    // and only when grouping is enabled.
                    case 203:
                        if (CacheConfig.getInstance().isGroupingEnabled()) {
                            synchronized (CacheScanner.this.listeners) {
                                for (Iterator<CacheListener> iterator = CacheScanner.this.listeners.iterator(); iterator.hasNext(); ) {
                                    CacheListener listener = iterator.next();
                                    listener.onItemFound((DisplayResult) message.obj);
                                }
                            }
                        }
                        break;

                    // Message 204 signals completion directly, without checking or changing
                    // scanStates or displayResults.
                    case 204:
                        synchronized (CacheScanner.this.listeners) {
                            for (Iterator<CacheListener> iterator = CacheScanner.this.listeners.iterator(); iterator.hasNext(); ) {
                                CacheListener listener = iterator.next();
                                listener.onScanCompleted();
                            }
                        }
                    break;
                }
            }
        };
    }

    /**
     * Returns null when nothing is cached for the type or when more than maxAge ms have passed
     * since its timestamp. For example, timestamp 10000 with maxAge 5000 returns the result at
     * 15000 but null at 15001.
     */
    private static JunkScanResult getCachedResult(int type) {
        JunkScanResult cached = null;
        synchronized (cachedResults) {

            cached = cachedResults.get(type);
            if (cached == null) {

                cached = null;
            } else if (SystemClock.elapsedRealtime() - cached.timestamp > cached.maxAge) {
                cached = null;
            }
        }
        return cached;
    }

    /**
     * Returns at once. For each group of types it either re-posts fresh cached results on the
     * calling thread or starts a thread that computes and posts them. packages feeds only the type
     * 109 scan; specs feeds the storage, folder and leftover scans.
     */
    public final void startScan(final List<String> packages, final List<ScanRuleSet.ScanRoot> specs) {
        final Context ctx = this.context;
        synchronized (this.scanStates) {
            // Cleared first so completion counts only results handled after this call.
            this.scanStates.clear();
        }

        // One progress callback shared by all scans; it runs on the scanning threads and on the
        // threads that deliver package stats.
        final ScanListener listener = new ScanListener() {
            @Override
            public final void onProgress() {
                synchronized (CacheScanner.this.listeners) {
                    for (CacheListener cacheListener : CacheScanner.this.listeners) {

                    }
                }
            }
        };

        if (this.handler != null) {
            // Queued before this call posts any result, so the handler processes it ahead of them.
            this.handler.obtainMessage(200).sendToTarget();
        }

        this.scanTypes = CacheConfig.getInstance().getScanTypes();
        if (this.scanTypes == null) {
            this.scanTypes = DefaultScanTypes.TYPES;
        }
        // Only the type 109 group checks scanTypes before starting. The other two groups start
        // their threads whenever one of their cached results is missing, and filter by type
        // inside.
        if (containsType(this.scanTypes, 109)) {
            final JunkScanResult cached109 = getCachedResult(109);
            if (cached109 == null) {
                // If a 109 thread is already running, nothing is posted now. Its result is posted
                // when it finishes and counts for this scan, since scanStates was just cleared.
                if (!this.cacheScanning) {
                    this.cacheScanning = true;
                    this.cacheThread = new Thread("scan-cache") {
                        @Override
                        public final void run() {
                            PackageManager pm = ctx.getPackageManager();
                            final long t = SystemClock.elapsedRealtime();
                            final JunkScanResult result = new JunkScanResult(109);
                            List<PackageStatsWaiter> waiters = null;

                            if (cached109 == null) {
                                result.item = new CacheItem();
                                // The 109 result is a single parent item whose children are the
                                // per-package items added by the stats callbacks.
                                result.item.itemType = 3;
                                result.item.children = new ArrayList();
                                result.timestamp = SystemClock.elapsedRealtime();

                                waiters = new ArrayList();
                                if (packages != null) {
                                    for (final String pkg : packages) {
                                        final PackageStatsWaiter waiter = new PackageStatsWaiter();
                                        waiters.add(waiter);
                                        // Each package gets a waiter. The value requestStats
                                        // returns is kept as pending, and the wait loop below
                                        // waits on a waiter only while pending is true.
                                        waiter.pending = PackageStatsFetcher.requestStats(pm, pkg, new IPackageStatsObserver.Stub() {
                                            @Override
                                            public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                                // Runs on the thread that delivers the stats. A null
                                                // parse adds no item, but the waiter is still
                                                // released.
                                                PackageStatsParser.StatsResult statsResult = PackageStatsParser.parse(pStats);
                                                if (statsResult != null) {
                                                    CacheItem item = new CacheItem();
                                                    item.packageName = statsResult.packageName;
                                                    item.size = statsResult.size;
                                                    item.itemType = 1;
                                                    item.icon = AppIconLoader.loadIcon(CacheScanner.this.context, item.packageName);
                                                    // Children and the total are locked because the
                                                    // callbacks can add to them concurrently.
                                                    synchronized (result.item.children) {
                                                        result.totalSize += item.size;
                                                        result.item.children.add(item);
                                                    }
                                                    if (listener != null) {
                                                        listener.onProgress();
                                                    }
                                                }
                                                // done runs under the waiter's lock, the same lock
                                                // the wait loop holds around its pending check and
                                                // its waitFor call.
                                                synchronized (waiter) {
                                                    waiter.done();
                                                }
                                                Log.v("SCAN", "scan " + pkg + " cost " + (SystemClock.elapsedRealtime() - t));
                                            }
                                        });
                                    }
                                }
                            } else {
                                CacheScanner.this.postResult(109, cached109);
                            }
                            if (waiters != null) {

                                // wait for the outstanding stats callbacks, at most one minute in total
                                for (PackageStatsWaiter waiter : waiters) {
                                    // All waiters share one one-minute budget, measured from
                                    // thread start. If 45000 ms have passed when a waiter is
                                    // reached, it waits at most 15000 ms; once the budget is
                                    // spent, the remaining waiters are skipped.
                                    long time = 60000L - (SystemClock.elapsedRealtime() - t);

                                    synchronized (waiter) {
                                        if (time <= 0L) {
                                            continue;
                                        }

                                        Log.v("SCAN", "wait = " + time);

                                        if (waiter.pending) {
                                            // The remaining time is narrowed to int for waitFor;
                                            // it is at most 60000 ms, so it fits.
                                            waiter.waitFor((int) time);
                                        }
                                    }
                                }
                                waiters.clear();

                                // Posted once the waits end, whether or not every stats callback
                                // has arrived.
                                CacheScanner.this.postResult(109, result);
                            }

                            CacheScanner.this.cacheScanning = false;
                            CacheScanner.this.cacheThread = null;
                        }
                    };
                    // Runs at maximum thread priority, unlike the other two scan threads.
                    this.cacheThread.setPriority(Thread.MAX_PRIORITY);
                    this.cacheThread.start();
                }
            } else {
                postResult(109, cached109);
            }
        }

        // All cached results are read once here, before any thread starts, and the thread bodies
        // use these captured values.
        final JunkScanResult cached107 = getCachedResult(107);


        final JunkScanResult cached103 = getCachedResult(103);


        final JunkScanResult cached101 = getCachedResult(101);


        final JunkScanResult cached104 = getCachedResult(104);


        final JunkScanResult cached110 = getCachedResult(110);


        final JunkScanResult cached105 = getCachedResult(105);

        // One storage pass yields all four lists, so if any of 103, 101, 110 or 105 is missing or
        // stale, the whole pass runs again.
        if ((cached103 == null) || (cached101 == null) || (cached110 == null) || (cached105 == null)) {
            if (!this.sdScanning) {
                this.sdScanning = true;
                this.sdThread = new Thread("scan-sd") {
                    @Override
                    public final void run() {
                        if ((cached103 == null) || (cached101 == null) || (cached110 == null) || (cached105 == null)) {


                            // A single walk over specs fills logList, apkList, bigFileList and
                            // emptyDirList, and the four results below share one timestamp.
                            ScanOutput output = StorageJunkScanner.collectJunk(ctx, specs, listener);


                            long timestamp = SystemClock.elapsedRealtime();
                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 103)) {
                                JunkScanResult result = new JunkScanResult(103);

                                result.items = output.logList;

                                // totalSize is the sum of item sizes; for example, items of 100
                                // and 250 bytes give 350, and a null or empty list gives 0.
                                long totalSize = 0L;
                                if ((result.items != null) && (!result.items.isEmpty())) {
                                    for (CacheItem item : result.items) {
                                        totalSize += item.size;
                                    }
                                }

                                result.totalSize = totalSize;
                                result.timestamp = timestamp;

                                // Each type is posted only if it is requested, even though its
                                // list was already computed by the shared pass.
                                CacheScanner.this.postResult(103, result);
                            }

                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 101)) {
                                JunkScanResult result = new JunkScanResult(101);

                                result.items = output.apkList;

                                long totalSize = 0L;
                                if ((result.items != null) && (!result.items.isEmpty())) {
                                    for (CacheItem item : result.items) {
                                        totalSize += item.size;
                                    }
                                }

                                result.totalSize = totalSize;
                                result.timestamp = timestamp;

                                CacheScanner.this.postResult(101, result);
                            }

                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 110)) {
                                JunkScanResult result = new JunkScanResult(110);

                                result.items = output.bigFileList;

                                long totalSize = 0L;
                                if ((result.items != null) && (!result.items.isEmpty())) {
                                    for (CacheItem item : result.items) {
                                        totalSize += item.size;
                                    }
                                }

                                result.totalSize = totalSize;
                                result.timestamp = timestamp;

                                CacheScanner.this.postResult(110, result);
                            }

                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 105)) {
                                JunkScanResult result = new JunkScanResult(105);

                                result.items = output.emptyDirList;

                                long totalSize = 0L;
                                if ((result.items != null) && (!result.items.isEmpty())) {
                                    for (CacheItem item : result.items) {
                                        totalSize += item.size;
                                    }
                                }

                                result.totalSize = totalSize;
                                result.timestamp = timestamp;

                                CacheScanner.this.postResult(105, result);
                            }
                        } else {
                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 103)) {
                                CacheScanner.this.postResult(103, cached103);
                            }
                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 101)) {
                                CacheScanner.this.postResult(101, cached101);
                            }
                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 110)) {
                                CacheScanner.this.postResult(110, cached110);
                            }
                            if (CacheScanner.containsType(CacheScanner.this.scanTypes, 105)) {
                                CacheScanner.this.postResult(105, cached105);
                            }
                        }
                        CacheScanner.this.sdScanning = false;
                        CacheScanner.this.sdThread = null;
                    }
                };
                this.sdThread.start();
            }
        } else {
            // All four storage results are fresh, so they are re-posted from the calling thread
            // and no thread starts.
            if (containsType(this.scanTypes, 103)) {
                postResult(103, cached103);
            }
            if (containsType(this.scanTypes, 101)) {
                postResult(101, cached101);
            }
            if (containsType(this.scanTypes, 110)) {
                postResult(110, cached110);
            }
            if (containsType(this.scanTypes, 105)) {
                postResult(105, cached105);
            }
        }

        // Types 107 and 104 share one thread. Inside it, each is recomputed only if its own cached
        // result is missing or stale; otherwise the cached one is re-posted.
        if ((cached104 == null) || (cached107 == null)) {
            if (!this.advScanning) {
                this.advScanning = true;
                this.advThread = new Thread("scan-adv") {
                    @Override
                    public final void run() {
                        if (CacheScanner.containsType(CacheScanner.this.scanTypes, 107)) {

                            if (cached107 == null) {
                                JunkScanResult result = new JunkScanResult(107);
                                List<CacheItem> advItems;
                                // A null root list yields a null item list and an empty one an
                                // empty list; either way the result is posted with totalSize 0.
                                if (specs == null) {
                                    advItems = null;
                                } else {
                                    advItems = new ArrayList();
                                    if (!specs.isEmpty()) {
                                        // The index is built once and shared by every root.
                                        // loadAdvFolders resets its realPath fields for each root,
                                        // and a null index yields nothing for any root.
                                        AdvFolderIndex index = AdvFolderDbLoader.loadIndex(ctx);
                                        for (ScanRuleSet.ScanRoot spec : specs) {
                                            List<CacheItem> found = AdvFolderLoader.loadAdvFolders(ctx, spec, index, listener);
                                            if (found != null) {
                                                advItems.addAll(found);
                                            }
                                        }
                                    }
                                }
                                result.items = advItems;
                                long totalSize = 0L;
                                if ((result.items != null) && (!result.items.isEmpty())) {
                                    for (CacheItem item : result.items) {
                                        totalSize += item.size;
                                    }
                                }

                                result.totalSize = totalSize;
                                // The timestamp is taken after the scan, so maxAge counts from
                                // when the result was ready.
                                result.timestamp = SystemClock.elapsedRealtime();
                                CacheScanner.this.postResult(107, result);
                            } else {
                                CacheScanner.this.postResult(107, cached107);
                            }
                        }
                        if (CacheScanner.containsType(CacheScanner.this.scanTypes, 104)) {

                            if (cached104 == null) {
                                JunkScanResult result = new JunkScanResult(104);


                                result.items = LeftoverScanner.scan(CacheScanner.this.context, specs, listener);


                                long totalSize = 0L;
                                if ((result.items != null) && (!result.items.isEmpty())) {
                                    for (CacheItem item : result.items) {
                                        totalSize += item.size;
                                    }
                                }

                                result.totalSize = totalSize;
                                result.timestamp = SystemClock.elapsedRealtime();
                                CacheScanner.this.postResult(104, result);
                            } else {
                                CacheScanner.this.postResult(104, cached104);
                            }
                        }
                        CacheScanner.this.advScanning = false;
                        CacheScanner.this.advThread = null;
                    }
                };
                this.advThread.start();
            }
        } else {
            // Both are fresh; each is re-posted here only if it is requested.
            if (containsType(this.scanTypes, 104)) {
                postResult(104, cached104);
            }
            if (containsType(this.scanTypes, 107)) {
                postResult(107, cached107);
            }
        }

        return;
    }

    /**
     * Results are never delivered directly. Each is queued to the handler, so caching, grouping
     * and completion run on its looper in the order the messages arrive.
     */
    private void postResult(int type, JunkScanResult result) {
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage();
            msg.what = 201;
            msg.arg1 = type;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * Linear search; a null array contains no type.
     */
    private static boolean containsType(int[] arr, int target) {
        boolean contains = false;
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                if (target == arr[i]) {
                    return true;
                }
            }
            return contains;
        }
        return contains;
    }

    /**
     * The first caller's Context is kept for the singleton's whole life; contexts passed later are
     * ignored.
     */
    public static CacheScanner getInstance(Context ctx) {
        synchronized (CacheScanner.class) {
            if (sInstance == null) {
                sInstance = new CacheScanner(ctx);
            }
        }
        return sInstance;
    }

    /**
     * True only when every given type has an entry in scanStates; an empty array gives true.
     */
    final boolean isAllScanned(int[] types) {
        boolean scannned = true;
        synchronized (this.scanStates) {
            for (int type : types) {
                if (this.scanStates.get(type, -1000) == -1000) {
                    return false;
                }
            }
            return scannned;
        }
    }
}
