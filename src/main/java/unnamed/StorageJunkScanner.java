/*
 * Collects junk files from a list of storage roots in three passes and returns them in one
 * ScanOutput. First, scanDirectory walks each root recursively, using per-depth timeout tokens. It
 * classifies .log/.tmp/.temp files, APKs, files over 10 MiB and empty folders. A folder whose own
 * token runs out is written to the ScanStrategy table and read through MediaStore instead. Next,
 * rows from the file index provider become the same kinds of items, skipping any path already in
 * scannedPaths. Finally, excluded items are removed, and log files and empty folders are each
 * folded into one summary item.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.rommel.rx.OS;
import com.rubbish.cache.provider.FileIndexProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 缓存扫描：遍历存储目录，并结合文件索引数据库与 MediaStore，
 * 收集 APK、日志/临时文件、空文件夹和大文件
 */
public final class StorageJunkScanner {

    // 支持的文件类型后缀
    public final static byte[] APK_SUFFIX_BYTES = new byte[]{'.', 'a', 'p', 'k'};
    /**
     * These byte arrays are the only source of the suffix strings: the static block and
     * scanMediaStore both build their strings from them, so a change here alters matching in both
     * the walk and the MediaStore query.
     */
    public final static byte[] LOG_SUFFIX_BYTES = new byte[]{'.', 'l', 'o', 'g'};
    public final static byte[] TMP_SUFFIX_BYTES = new byte[]{'.', 't', 'm', 'p'};
    public final static byte[] TEMP_SUFFIX_BYTES = new byte[]{'.', 't', 'e', 'm', 'p'};

    /**
     * Suffix strings used by scanDirectory, built once in the static block; names are lower-cased
     * with Locale.ENGLISH before comparison, so these must stay lower-case.
     */
    private static String apkSuffix = null;
    private static String logSuffix = null;
    private static String tmpSuffix = null;
    private static String tempSuffix = null;

    static {
        apkSuffix = new String(APK_SUFFIX_BYTES);
        logSuffix = new String(LOG_SUFFIX_BYTES);
        tmpSuffix = new String(TMP_SUFFIX_BYTES);
        tempSuffix = new String(TEMP_SUFFIX_BYTES);
    }

    /**
     * 扫描存储目录并从数据库查询垃圾文件和空文件夹
     */
    public static ScanOutput collectJunk(Context context, List<ScanRuleSet.ScanRoot> ssdcardPaths, ScanListener listener) {
        OsHelperLibraryLoader.loadOsHelperLibrary(context); // OS lists folders through it
        // A null root list returns null rather than an empty ScanOutput, so callers must handle
        // null; an empty list skips the walk but still runs the index and filter passes.
        if (ssdcardPaths == null) {
            return null;
        }

        // One ScanOutput is shared by every root, the index pass and the filters; its scannedPaths
        // collection lets later passes skip files the walk already took.
        ScanOutput sScanOutput = new ScanOutput();

        // ====== 阶段 1: 文件系统遍历扫描 ======
        for (ScanRuleSet.ScanRoot sdcard : ssdcardPaths) {
            // Roots missing on disk are not walked, but the index pass below is not per root and
            // can still return items for them.
            if (!new File(sdcard.rootPath).exists()) {
                continue;
            }

            // The root is depth 0 with no Android or data flags; each child derives its depth and
            // flags from its parent during recursion.
            ScanDirectory ssdcard_dir = new ScanDirectory();
            ssdcard_dir.depth = 0;
            ssdcard_dir.path = sdcard.rootPath;
            // This is built by plain concatenation, so sdcard.rootPath is expected to end with '/':
            // "/storage/emulated/0/" gives "/storage/emulated/0/Android/data/". inDataDir is a
            // prefix test against this string.
            String android_data_path = sdcard.rootPath + "Android/data/";

            // 调度扫描 token
            ScanToken[] timeout_scan_token = new ScanToken[4];
            // Fresh tokens are made for each root. Index i times folders at depth i: the root
            // listing gets 35 s, and depths 1, 2 and 3 get 4.5 s, 3 s and 2 s. Deeper folders
            // start no token of their own and are checked against level 3 and below, because
            // scanDirectory clamps levels to the last index.
            timeout_scan_token[0] = new ScanToken("FullScardToken", 35 * 1000);
            timeout_scan_token[1] = new ScanToken("SdcardLev1Token", 4500);
            timeout_scan_token[2] = new ScanToken("SdcardLev2Token", 3000);
            timeout_scan_token[3] = new ScanToken("SdcardLev3Token", 2000);
            // queryRootId maps the root path to its rootindexer id, and the newest ct value is
            // looked up only when that id is found; a miss at either step gives -1.
            long lastModified = queryNewestCreateTime(context, queryRootId(context, sdcard));

            // 加载扫描规则
            HashMap<String, RuleProvider.ScanRule> scanRules = RuleProvider.ScanRule.load(context).get(100);

            // The recursion fills sScanOutput in place and returns nothing.
            scanDirectory(context, ssdcard_dir, sScanOutput, listener, android_data_path, sdcard.rootPath, lastModified, timeout_scan_token, scanRules);
        }

        // ====== 阶段 2: 文件索引数据库查询 ======
        Uri uri = FileIndexProvider.buildUri(context, "indexer");
        String sOrderBy = null;
        // Fetches only rows of the types the switch below handles: 101 APK, 102 and 103 temp and
        // log files, 105 empty folder and 106 big file.
        String sWhere = "indexer.type" + "=101 or " +
                "indexer.type" + "=105 or " +
                "indexer.type" + "=103 or " +
                "indexer.type" + "=101 or " +
                "indexer.type" + "=106 or " +
                "indexer.type" + "=102";
        // Column order matters because the loop reads by position: 1 is the stored relative path,
        // 3 is the root directory from the joined rootindexer table, and 5 is the type.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"indexer._id",
                        "indexer.path",
                        "indexer.rd",
                        "rootindexer.rd",
                        "indexer.isfile",
                        "indexer.type",
                        "indexer.level",
                        "indexer.st",
                        "indexer.ut",
                        "indexer.ct"},
                sWhere, null, sOrderBy);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String path = null;
                    int type = -1;
                    String sourcePath = cursor.getString(1);
                    String rootPath = cursor.getString(3);
                    String fullPath = null;

                    type = cursor.getInt(5);
                    // Joins root and stored path with exactly one slash between them: root
                    // "/storage/emulated/0" and path "/Download/a.apk" become
                    // "/storage/emulated/0/" + "Download/a.apk".
                    if (!TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(sourcePath)) {
                        String rootDir = !rootPath.endsWith("/") ? rootPath + "/" : rootPath;
                        if (sourcePath.startsWith("/")) {
                            sourcePath = sourcePath.substring(1);
                        }
                        fullPath = PathUtil.normalize(rootDir + sourcePath);
                    }
                    path = fullPath;
                    path = PathUtil.normalize(path);
                    File file = new File(path);
                    // Rows for files that no longer exist are dropped; continue inside a do-while
                    // jumps to the moveToNext condition, so the cursor still advances.
                    if (!file.exists()) {
                        continue;
                    }

                    // Anything the walk or a MediaStore query already recorded is skipped, so a
                    // file found both ways is listed once, as the walk's item.
                    if (sScanOutput.scannedPaths.contains(path)) {
                        continue;
                    }

                    switch (type) {
                        // An indexed folder counts only if FileSizeUtil reports zero bytes for it
                        // now. It gets the same nominal 1024-byte size the walk uses, which keeps
                        // the later folder total above zero.
                        case 105: {
                            CacheItem cacheItem = new CacheItem();
                            cacheItem.rootPath = rootPath;
                            cacheItem.type = type;
                            cacheItem.category = 10;
                            cacheItem.dirPath = path;
                            cacheItem.isFile = false;
                            if (FileSizeUtil.getSize(path) == 0L) {
                                cacheItem.size = 1024L;
                                sScanOutput.emptyDirList.add(cacheItem);
                            }
                            cacheItem = null;
                        }
                        break;
                        case 102:
                        case 103: {
                            CacheItem cacheItem = new CacheItem();
                            cacheItem.rootPath = rootPath;
                            cacheItem.type = type;
                            cacheItem.category = 6;
                            cacheItem.path = path;
                            cacheItem.isFile = true;
                            cacheItem.size = file.length();
                            sScanOutput.logList.add(cacheItem);
                            cacheItem = null;
                        }
                        file = null;
                        break;
                        // An APK whose path matches its enriched rule is dropped, because the
                        // break exits the switch before the add. Otherwise a protected APK, or an
                        // unruled APK changed within the last three days, is added but neither
                        // recommended nor checked.
                        case 101: {
                            CacheItem cacheItem = new CacheItem();
                            cacheItem.category = 7;
                            cacheItem.type = type;
                            cacheItem.rootPath = rootPath;
                            cacheItem.path = path;
                            cacheItem.isFile = true;
                            cacheItem.size = file.length();
                            ScanItemEnricher.enrich(context, cacheItem);
                            if (cacheItem.hasRule) {
                                if (PathUtil.matchesRule(path, cacheItem.rule)) {
                                    cacheItem = null;
                                    file = null;
                                    break;
                                } else if (cacheItem.protect) {
                                    cacheItem.recommended = false;
                                    cacheItem.checked = false;
                                }
                            } else {
                                if (!isStale(cacheItem.path)) {
                                    cacheItem.recommended = false;
                                    cacheItem.checked = false;
                                }
                            }
                            sScanOutput.apkList.add(cacheItem);
                            cacheItem = null;
                        }
                        file = null;
                        break;
                        // Big files are added unchecked and unrecommended, the same as the walk's
                        // big-file items.
                        case 106: {
                            CacheItem cacheItem = new CacheItem();
                            cacheItem.category = 13;
                            cacheItem.type = type;
                            cacheItem.rootPath = rootPath;
                            cacheItem.isFile = true;
                            cacheItem.path = path;
                            cacheItem.checked = false;
                            cacheItem.recommended = false;
                            cacheItem.size = file.length();
                            sScanOutput.bigFileList.add(cacheItem);
                            cacheItem = null;
                            file = null;
                        }
                        break;
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            cursor = null;
        }

        // ====== 阶段 3: 白名单排除过滤 ======
        ExclusionFilter exclusionFilter = new ExclusionFilter(
                CacheConfig.getInstance().getExclusions());
        Iterator<CacheItem> it;

        // Each list is filtered through an Iterator so items can be removed while iterating.
        // Exclusions are tested on the path relative to the item's root, and the last argument is
        // true for file items and false for the folder list.
        it = sScanOutput.apkList.iterator();
        while (it.hasNext()) {
            CacheItem cacheItem = it.next();
            String displayPath = stripPrefix(cacheItem.path, cacheItem.rootPath);
            if (exclusionFilter.isExcluded(displayPath, cacheItem.type, true)) {
                it.remove();
            }
            // This runs for every APK, kept or removed, so each returned APK is unchecked whatever
            // enrichment or the staleness test set earlier.
            cacheItem.checked = false;
        }
        it = null;

        it = sScanOutput.bigFileList.iterator();
        while (it.hasNext()) {
            CacheItem cacheItem = it.next();
            String displayPath = stripPrefix(cacheItem.path, cacheItem.rootPath);
            if (exclusionFilter.isExcluded(displayPath, cacheItem.type, true)) {
                it.remove();
            }
        }
        it = null;

        it = sScanOutput.logList.iterator();
        // Only kept log items add to the total; for example, kept files of 200 and 300 bytes give
        // 500.
        long logTotalSize = 0;
        while (it.hasNext()) {
            CacheItem cacheItem = it.next();
            String displayPath = stripPrefix(cacheItem.path, cacheItem.rootPath);
            if (exclusionFilter.isExcluded(displayPath, cacheItem.type, true)) {
                it.remove();
            } else {
                logTotalSize += cacheItem.size;
            }
        }
        it = null;
        // The kept items become children of one category-12 summary item, and the list then holds
        // only that item. If the total is 0, for instance when every log was excluded or all were
        // empty files, the list is left empty and the children go with the discarded summary.
        CacheItem logTotalCacheItem = new CacheItem();
        logTotalCacheItem.category = 12;
        logTotalCacheItem.children = new ArrayList<>();
        logTotalCacheItem.children.addAll(sScanOutput.logList);
        logTotalCacheItem.size = logTotalSize;
        logTotalCacheItem.isFile = true;
        sScanOutput.logList.clear();
        if (logTotalSize > 0) {
            sScanOutput.logList.add(logTotalCacheItem);
        }

        it = sScanOutput.emptyDirList.iterator();
        long emptyDirTotalSize = 0;
        while (it.hasNext()) {
            CacheItem cacheItem = it.next();
            // Folder items are matched by dirPath, since their path field is never set.
            String displayPath = stripPrefix(cacheItem.dirPath, cacheItem.rootPath);
            if (exclusionFilter.isExcluded(displayPath, cacheItem.type, false)) {
                it.remove();
            } else {
                emptyDirTotalSize += cacheItem.size;
            }
        }
        it = null;
        // This folds empty folders the same way as logs: each kept folder adds 1024, so three kept
        // folders give a category-11 item of 3072 bytes, and none leaves the list empty.
        CacheItem emptyDirCacheItem = new CacheItem();
        emptyDirCacheItem.category = 11;
        emptyDirCacheItem.children = new ArrayList<>();
        emptyDirCacheItem.children.addAll(sScanOutput.emptyDirList);
        emptyDirCacheItem.size = emptyDirTotalSize;
        emptyDirCacheItem.isFile = false;
        sScanOutput.emptyDirList.clear();
        if (emptyDirTotalSize > 0) {
            sScanOutput.emptyDirList.add(emptyDirCacheItem);
        }

        sScanOutput.bigFileList.clear();

        return sScanOutput;
    }

    /**
     * 去除路径前缀
     */
    private static String stripPrefix(String fullPath, String prefix) {
        // Cuts by length only: the first prefix.length() characters are removed without checking
        // that they equal prefix, and a path no longer than the prefix is returned whole. With
        // prefix "/storage/emulated/0", "/storage/emulated/0/Download/x.log" becomes
        // "/Download/x.log".
        return fullPath.length() > prefix.length() ? fullPath.substring(prefix.length()) : fullPath;
    }

    /**
     * 递归扫描目录 — 核心遍历引擎
     *
     * 使用 ScanToken 管理扫描超时控制，超时的目录记录到 ScanStrategy 表，下次改用 MediaStore 查询
     */
    private static void scanDirectory(Context context, ScanDirectory dir, ScanOutput result,
                                      ScanListener listener, String android_data_path, String rootPath,
                                      long lastModified, ScanToken[] timeoutTokens,
                                      HashMap<String, RuleProvider.ScanRule> scanRules) {
        // 计算 token 层级索引
        int maxTokenLevel = (timeoutTokens != null ? timeoutTokens.length : 0) - 1;
        // lastTokenLevel is the parent's slot and thisTokenLevel this folder's, both clamped to
        // the last index. At depth 0, lastTokenLevel is -1, so no ancestor is checked; at depth 5,
        // both are 3.
        int lastTokenLevel = dir.depth - 1;
        if (lastTokenLevel > maxTokenLevel) {
            lastTokenLevel = maxTokenLevel;
        }
        int thisTokenLevel = dir.depth;
        if (thisTokenLevel > maxTokenLevel) {
            thisTokenLevel = maxTokenLevel;
        }

        String thisPath = dir.path;

        // 检查扫描规则：是否应跳过文件系统扫描，改用 MediaStore
        boolean shouldSkipFsScan = false;
        if (scanRules != null) {
            // Rules are looked up by the exact directory path string. A scan type of 16 means the
            // folder is read only through MediaStore, with no listing and no recursion beneath it.
            RuleProvider.ScanRule sRule = scanRules.get(thisPath);
            if (sRule != null && sRule.scanType == 16) {
                shouldSkipFsScan = true;
            }
        }

        if (shouldSkipFsScan) {
            // 暂停上级 token，仅执行 MediaStore 查询
            if (timeoutTokens != null) {
                // Only ancestor slots are paused around the query, and the same slots are resumed
                // after it.
                for (int i = lastTokenLevel; i >= 0; i--) {
                    ScanToken.pause(timeoutTokens[i]);
                }
            }
            int count = scanMediaStore(context, rootPath, thisPath, result, listener);
            if (timeoutTokens != null) {
                for (int i = lastTokenLevel; i >= 0; i--) {
                    ScanToken.resume(timeoutTokens[i]);
                }
            }
        } else if ((!dir.inDataDir && dir.depth <= 4) || (dir.inDataDir && dir.depth <= 6)) {
            // 文件系统遍历扫描

            // 检查所有上级 token 是否过期
            if (timeoutTokens != null) {
                // Folders outside Android/data/ are listed down to depth 4 and those inside down
                // to depth 6; deeper folders are ignored. If any ancestor token has already
                // expired, this folder is skipped, and with it its whole subtree for this run.
                for (int i = lastTokenLevel; i >= 0; i--) {
                    if (timeoutTokens[i].expired) {
                        return;
                    }
                }
            }

            // 启动/续期当前层级的 token
            if (timeoutTokens != null && dir.depth < timeoutTokens.length && dir.depth >= 0) {
                // Only depths 0 to 3 own a token. Android and Android/data get longer budgets
                // through postpone (15 s and 11 s), and folders three levels deep inside data get
                // 3 s. Any other folder restarts its slot's token with the timeout it was built
                // with, so siblings at one depth each get a full budget.
                if (dir.isAndroidDir) {
                    timeoutTokens[dir.depth].postpone(15 * 1000);
                } else if (dir.isDataDir) {
                    timeoutTokens[dir.depth].postpone(11 * 1000);
                } else if (dir.inDataDir && dir.depth == 3) {
                    timeoutTokens[dir.depth].postpone(3 * 1000);
                } else {
                    // The restart happens under the token's lock. It removes any pending message
                    // 101, clears the pause bookkeeping and increments generation. It then
                    // schedules a new message 101, carrying that generation, after token.timeout
                    // milliseconds.
                    ScanToken token = timeoutTokens[dir.depth];
                    synchronized (token.lock) {
                        token.handler.removeMessages(101);
                        token.pausedAt = -1L;
                        token.resumedAt = -1L;
                        token.startTime = SystemClock.elapsedRealtime();
                        token.generation += 1L;
                        token.expired = false;
                        token.remaining = token.timeout;
                        Message message = token.handler.obtainMessage(101, Long.valueOf(token.generation));
                        token.handler.sendMessageDelayed(message, token.timeout);
                    }
                }
            }
            File pathFile = new File(thisPath);
            boolean isExpired = false;
            // 最近一次检查到的过期 token 层级
            int expiredLevel = -1;
            // Each folder is listed once; the listener hears progress once for the folder and
            // again for each entry.
            String[] filesAndDirs = OS.listFileNames(context, pathFile);

            if (listener != null) {
                listener.onProgress();
            }

            if (filesAndDirs != null && filesAndDirs.length > 0) {
                for (int i = 0; i < filesAndDirs.length; ++i) {
                    // 再次检查 token 过期状态
                    if (timeoutTokens != null) {
                        // Checked before each entry, from this level up to the root. Expiry does
                        // not end the loop: remaining files are still classified, while recursion
                        // into subfolders returns at once because this level is one of their
                        // ancestors.
                        for (int j = thisTokenLevel; j >= 0; j--) {
                            if (timeoutTokens[j].expired) {
                                isExpired = true;
                                expiredLevel = j;
                                break;
                            }
                        }
                    }
                    String fileOrDirPath = filesAndDirs[i];
                    if (fileOrDirPath != null) {
                        File file = new File(pathFile, filesAndDirs[i]);
                        String absoluteFilePath = file.getAbsolutePath();
                        if (listener != null) {
                            listener.onProgress();
                        }
                        boolean bool = true;

                        bool = file.isFile();

                        String nameToLower = fileOrDirPath;
                        nameToLower = nameToLower.toLowerCase(Locale.ENGLISH);

                        if (bool) {
                            // 处理文件
                            int parseResult = 0;
                            do {
                                // parseResult is 1 when the name has a dot fourth or fifth from
                                // the end, that is, a three- or four-character extension. "a.log"
                                // has '.' at index 1 = 5 - 4, and "b.temp" at 1 = 6 - 5. "movie"
                                // and "data.mpeg4" give 0 and are never listed as big files. The
                                // do-while(false) only lets break skip the second test.
                                if (fileOrDirPath.length() - 4 >= 0 && fileOrDirPath.charAt(fileOrDirPath.length() - 4) == '.') {
                                    parseResult = 1;
                                    break;
                                }
                                if (fileOrDirPath.length() - 5 >= 0 && fileOrDirPath.charAt(fileOrDirPath.length() - 5) == '.') {
                                    parseResult = 1;
                                    break;
                                }
                            }
                            while (false);

                            // .log files get type 103 and .tmp/.temp files 102, both category 6.
                            // The path goes into scannedPaths, so the MediaStore and index passes
                            // do not add the file again.
                            if (parseResult != 0 && (nameToLower.endsWith(logSuffix) || nameToLower.endsWith(tmpSuffix) || nameToLower.endsWith(tempSuffix))) {
                                CacheItem cacheItem = new CacheItem();
                                cacheItem.category = 6;
                                cacheItem.type = 102;
                                if (nameToLower.endsWith(logSuffix)) {
                                    cacheItem.type = 103;
                                }
                                cacheItem.rootPath = rootPath;
                                cacheItem.isFile = true;
                                cacheItem.path = absoluteFilePath;
                                cacheItem.size = file.length();
                                result.logList.add(cacheItem);

                                result.scannedPaths.add(absoluteFilePath);
                                if (listener != null) {
                                    listener.onProgress();
                                }
                            } else if (parseResult != 0 && nameToLower.endsWith(apkSuffix)) {
                                CacheItem cacheItem = new CacheItem();
                                cacheItem.category = 7;
                                cacheItem.type = 101;
                                cacheItem.rootPath = rootPath;
                                cacheItem.isFile = true;
                                cacheItem.path = absoluteFilePath;
                                cacheItem.size = file.length();
                                ScanItemEnricher.enrich(context, cacheItem);
                                // An APK matching its enriched rule is dropped and left out of
                                // scannedPaths, so a later MediaStore or index pass that meets it
                                // applies the same test again.
                                if (cacheItem.hasRule) {
                                    if (!PathUtil.matchesRule(absoluteFilePath, cacheItem.rule)) {
                                        if (cacheItem.protect) {
                                            cacheItem.recommended = false;
                                            cacheItem.checked = false;
                                        }
                                        result.scannedPaths.add(absoluteFilePath);
                                        result.apkList.add(cacheItem);
                                    } else {
                                        cacheItem.size = 0;
                                    }
                                } else {
                                    // isStale is false both for files modified within three days
                                    // and for files that no longer exist; either case leaves the
                                    // APK unrecommended and unchecked.
                                    if (!isStale(cacheItem.path)) {
                                        cacheItem.recommended = false;
                                        cacheItem.checked = false;
                                    }
                                    result.scannedPaths.add(absoluteFilePath);
                                    result.apkList.add(cacheItem);
                                }
                                cacheItem = null;
                                if (listener != null) {
                                    listener.onProgress();
                                }
                            } else if (parseResult != 0 && file.length() > 10485760L) {
                                CacheItem cacheItem = new CacheItem();
                                cacheItem.category = 13;
                                cacheItem.type = 106;
                                cacheItem.rootPath = rootPath;
                                cacheItem.isFile = true;
                                cacheItem.path = absoluteFilePath;
                                cacheItem.checked = false;
                                cacheItem.recommended = false;
                                cacheItem.size = file.length();
                                result.scannedPaths.add(absoluteFilePath);
                                result.bigFileList.add(cacheItem);
                                cacheItem = null;
                                file = null;
                            }
                        } else {
                            // 处理目录 — 递归扫描
                            String filePathToCompare = PathUtil.normalize(file.getAbsolutePath());
                            // The child's path is normalized, and that string is what the
                            // android_data_path prefix test, the scanRules lookup and any
                            // ScanStrategy insert for the child use.
                            ScanDirectory dirInfoInt2 = new ScanDirectory();
                            dirInfoInt2.path = filePathToCompare;
                            dirInfoInt2.depth = dir.depth + 1;
                            dirInfoInt2.name = fileOrDirPath;
                            // isAndroidDir is set only on a depth-1 child named Android in any
                            // letter case. isDataDir is set only on a depth-2 child named data
                            // under it. inDataDir instead uses a case-sensitive prefix test on the
                            // path, so it holds for every folder beneath android_data_path.
                            if (dirInfoInt2.depth == 1 && "Android".equalsIgnoreCase(fileOrDirPath)) {
                                dirInfoInt2.isAndroidDir = true;
                            }
                            if (dirInfoInt2.depth == 2 && dir.isAndroidDir && "data".equalsIgnoreCase(fileOrDirPath)) {
                                dirInfoInt2.isDataDir = true;
                            }
                            if (dirInfoInt2.path.startsWith(android_data_path)) {
                                dirInfoInt2.inDataDir = true;
                            }

                            // 递归扫描子目录
                            scanDirectory(context, dirInfoInt2, result, listener, android_data_path, rootPath, lastModified, timeoutTokens, scanRules);

                            // 收集递归后的过期状态
                            if (timeoutTokens != null) {
                                // Expiry is checked again after the child returns, so a timeout
                                // that fired during the child's subtree is seen at this level.
                                for (int j = thisTokenLevel; j >= 0; j--) {
                                    if (timeoutTokens[j].expired) {
                                        isExpired = true;
                                        expiredLevel = j;
                                        break;
                                    }
                                }
                            }
                            filePathToCompare = null;
                            dirInfoInt2 = null;
                        }
                    }
                    fileOrDirPath = null;
                }
            } else {
                // 空目录处理
                String emptyDirPath = PathUtil.normalize(pathFile.getAbsolutePath());
                // Reached when the listing is null or empty. The root itself is never recorded.
                // Any other folder is recorded only if a second listing is also null or empty; it
                // gets a nominal size of 1024 bytes and its path goes into scannedPaths.
                if (!rootPath.equals(emptyDirPath)) {
                    String[] subKids = OS.listFileNames(context, pathFile);
                    if (subKids == null || subKids.length == 0) {
                        CacheItem cacheItem = new CacheItem();
                        cacheItem.rootPath = rootPath;
                        cacheItem.isFile = false;
                        cacheItem.type = 105;
                        cacheItem.dirPath = emptyDirPath;
                        cacheItem.size = 1024L;
                        cacheItem.category = 10;
                        result.emptyDirList.add(cacheItem);
                        cacheItem = null;
                        result.scannedPaths.add(emptyDirPath);
                    }
                    subKids = null;
                }
            }

            // 当前层级的 token 已过期：记录扫描策略，并改用 MediaStore 查询
            if (isExpired && expiredLevel == dir.depth) {
                // Handled only when the expired slot equals this folder's depth, meaning its own
                // token ran out rather than an ancestor's; since slots stop at 3, deeper folders
                // never get here. The root and the Android folder are also excluded, and folders
                // inside Android/data/ qualify only from depth 3.
                if ((dir.inDataDir && dir.depth >= 3) || (!dir.inDataDir && !dir.isAndroidDir && !dir.inDataDir && dir.depth > 0)) {
                    String finalPath = dir.path;

                    // 存储扫描规则到 ScanStrategy 表，下次跳过文件系统扫描
                    long calTime = System.currentTimeMillis();
                    // A failed insert is ignored, so the directory is traversed again next time.
                    // The stored key is dir.path, the same string looked up in scanRules.
                    if (!TextUtils.isEmpty(finalPath)) {
                        // The rule type 100 and scan type 16 match the map collectJunk takes from
                        // the loaded rules and the value scanDirectory tests, so the stored folder
                        // is read through MediaStore on a later scan that reloads the rules.
                        Uri uri = FileIndexProvider.buildUri(context, "ScanStrategy");
                        try {
                            ContentValues values = new ContentValues();
                            values.put("_rule", finalPath);
                            values.put("_ruletype", Integer.valueOf(100));
                            values.put("_scantype", Integer.valueOf(16));
                            values.put("_timestamp", Long.valueOf(calTime));
                            context.getContentResolver().insert(uri, values);
                        } catch (Exception e) {
                        }
                    }

                    // 暂停 token，执行 MediaStore 查询作为补充
                    if (timeoutTokens != null) {
                        // Unlike the rule branch, this pause covers this folder's own slot as well
                        // as its ancestors.
                        for (int j = thisTokenLevel; j >= 0; j--) {
                            ScanToken.pause(timeoutTokens[j]);
                        }
                    }
                    int count = scanMediaStore(context, rootPath, thisPath, result, listener);
                    if (timeoutTokens != null) {
                        for (int j = thisTokenLevel; j >= 0; j--) {
                            ScanToken.resume(timeoutTokens[j]);
                        }
                    }
                }
            }
            pathFile = null;
        }
    }

    /**
     * 根据路径查询所属 SD 卡的 rootId
     */
    private static int queryRootId(Context context, ScanRuleSet.ScanRoot pa) {
        Cursor cursor = null;
        // Finds the rootindexer row whose rd equals the root path exactly. No row, a null cursor
        // or any exception gives -1, and the finally block closes any cursor that was opened.
        Uri uri = FileIndexProvider.buildUri(context, "rootindexer");
        try {
            cursor = context.getContentResolver().query(uri, null, "rd=?", new String[]{pa.rootPath}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 查询文件索引表中 ct 列的最大值
     */
    private static long queryNewestCreateTime(Context context, int rootId) {
        // A negative root id returns -1 without querying. The max(ct) query has no selection, so
        // rootId only decides whether it runs; a null cursor or an exception also give -1 through
        // the final return.
        if (rootId < 0) {
            return -1;
        }
        Uri uri = FileIndexProvider.buildUri(context, "indexer");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{"max(ct)"},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return -1;
    }

    /**
     * 构建数据库 LIKE 查询子句
     */
    private static String buildDataLikeClause(List<String> exts) {
        // Joins one LIKE term per suffix with or: [".apk", ".log"] gives _data like '%.apk' or
        // _data like '%.log'. Suffixes are pasted in without quoting, so they must not contain
        // quotes. An empty list gives an empty string.
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < exts.size(); ++i) {
            if (i != 0) {
                sql.append(" or ");
            }
            sql.append("_data" + " like " + "'%" + exts.get(i) + "'");
        }
        return sql.toString();
    }

    /**
     * 通过系统 MediaStore 数据库扫描指定路径下的缓存文件
     */
    private static int scanMediaStore(Context context, String rootPath, String thisPath, ScanOutput result, ScanListener listener) {
        // These locals shadow the static suffix fields and are built from the same byte arrays, so
        // their values are identical.
        String apkSuffix = new String(APK_SUFFIX_BYTES);
        String logSuffix = new String(LOG_SUFFIX_BYTES);
        String tmpSuffix = new String(TMP_SUFFIX_BYTES);
        String tempSuffix = new String(TEMP_SUFFIX_BYTES);

        List<String> exts = new ArrayList<>();
        exts.add(apkSuffix);
        exts.add(logSuffix);
        exts.add(tmpSuffix);
        exts.add(tempSuffix);

        int count = 0;
        Cursor cursor = null;
        String[] cols = new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DATE_ADDED
        };
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            // The selection is (suffix LIKE terms) and DATA > ? AND DATA < ?; the range keeps only
            // rows whose path lies under thisPath.
            final StringBuilder stylePlusSelection = new StringBuilder();
            stylePlusSelection.append("(");
            stylePlusSelection.append(buildDataLikeClause(exts));
            stylePlusSelection.append(")");
            stylePlusSelection.append(" and ");
            stylePlusSelection.append("(");
            stylePlusSelection.append(MediaStore.MediaColumns.DATA);
            stylePlusSelection.append(" > ");
            stylePlusSelection.append("?");
            stylePlusSelection.append(" AND ");
            stylePlusSelection.append(MediaStore.MediaColumns.DATA);
            stylePlusSelection.append(" < ");
            stylePlusSelection.append("?");
            stylePlusSelection.append(" )");

            // The bounds are thisPath plus '/' and thisPath plus '0'. '0' is the character right
            // after '/', so under byte-wise ordering every path starting "dir/" sorts between
            // "dir/" and "dir0": "/sdcard/Download" gives "/sdcard/Download/" to
            // "/sdcard/Download0". A trailing slash is dropped before '0' is appended, and an
            // empty path gives "/" to "0".
            String pathStart = TextUtils.isEmpty(thisPath) ? File.separator :
                    (thisPath.charAt(thisPath.length() - 1) != File.separatorChar ? thisPath + File.separatorChar : thisPath);
            String pathEnd = TextUtils.isEmpty(thisPath) ? "0" :
                    (thisPath.charAt(thisPath.length() - 1) != File.separatorChar ? thisPath.concat("0") : thisPath.substring(0, thisPath.length() - 1).concat("0"));
            String[] args = new String[]{pathStart, pathEnd};
            cursor = context.getContentResolver().query(uri, cols, stylePlusSelection.toString(), args, null);

        } catch (Exception e) {
        }

        // If the query threw, cursor stays null and the method returns 0; -1 is returned only when
        // reading rows throws.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    File file = null;
                    try {
                        file = new File(path);
                    } catch (Exception e) {
                        continue;
                    }

                    // Rows whose file no longer exists are skipped. Folder rows and files with
                    // other endings add nothing, so only matching files become items.
                    if (!file.exists()) {
                        continue;
                    }

                    path = file.getAbsolutePath();
                    if (listener != null) {
                        listener.onProgress();
                    }

                    boolean bool = file.isFile();
                    String nameToLower = path;
                    nameToLower = nameToLower.toLowerCase(Locale.ENGLISH);
                    if (bool) {
                        // Paths already taken by the walk or an earlier query are skipped. An
                        // item's size comes from MediaStore's SIZE column, not from the file on
                        // disk.
                        if (result.scannedPaths.contains(path)) {
                            continue;
                        }

                        if (nameToLower.endsWith(logSuffix) || nameToLower.endsWith(tmpSuffix) || nameToLower.endsWith(tempSuffix)) {
                            CacheItem cacheItem = new CacheItem();
                            cacheItem.category = 6;
                            cacheItem.type = 102;
                            if (nameToLower.endsWith(logSuffix)) {
                                cacheItem.type = 103;
                            }
                            cacheItem.isFile = true;
                            cacheItem.path = path;
                            cacheItem.rootPath = rootPath;
                            cacheItem.size = size;
                            result.logList.add(cacheItem);
                            result.scannedPaths.add(path);
                            if (listener != null) {
                                listener.onProgress();
                            }
                            ++count;
                        } else if (nameToLower.endsWith(apkSuffix)) {
                            CacheItem cacheItem = new CacheItem();
                            cacheItem.category = 7;
                            cacheItem.type = 101;
                            cacheItem.isFile = true;
                            cacheItem.path = path;
                            cacheItem.rootPath = rootPath;
                            cacheItem.size = size;
                            ScanItemEnricher.enrich(context, cacheItem);
                            if (cacheItem.hasRule) {
                                if (!PathUtil.matchesRule(path, cacheItem.rule)) {
                                    if (cacheItem.protect) {
                                        cacheItem.recommended = false;
                                        cacheItem.checked = false;
                                    }
                                    result.scannedPaths.add(path);
                                    result.apkList.add(cacheItem);
                                } else {
                                    cacheItem.size = 0;
                                }
                            } else {
                                if (!isStale(cacheItem.path)) {
                                    cacheItem.recommended = false;
                                    cacheItem.checked = false;
                                }
                                result.scannedPaths.add(path);
                                result.apkList.add(cacheItem);
                            }
                            if (listener != null) {
                                listener.onProgress();
                            }
                            // count also includes APKs dropped by their rule, so it counts matched
                            // suffix rows rather than items added.
                            ++count;
                        }
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    /**
     * 检查文件是否为"陈旧"文件 — 最后修改时间超过 3 天
     */
    private static boolean isStale(String path) {
        // A file is stale when it was last modified at least 3 days ago: 3 × 24 × 60 × 60 × 1000 =
        // 259200000 ms, which fits in an int. A missing file gives false.
        long day = 3;
        boolean bool = false;
        if (day > 0 && day < 65535) {
            File file = new File(path);
            if (file.exists()) {
                long now_date = System.currentTimeMillis();
                if (now_date - file.lastModified() >= 3 * 24 * 60 * 60 * 1000) {
                    bool = true;
                }
            }
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * 扫描目录信息
     */
    public static final class ScanDirectory {
        /** 目录层级 — 0 表示根目录 */
        int depth = 0;
        /** 目录路径 */
        String path;
        /** 目录名称 */
        String name = null;
        /** 是否为 Android 目录 */
        boolean isAndroidDir = false;
        /** 是否为 Android/data/ 目录 */
        boolean isDataDir = false;
        /** 是否在 Android/data/ 目录内部 */
        boolean inDataDir;

        public ScanDirectory() {
        }
    }
}
