package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One thing a scan found: a file, a folder, an app's cache, or a group of those in children.
 * New items count as junk (checked and recommended) until a scanner says otherwise.
 */
public final class CacheItem {
    /** 1 app cache, 3 the app-cache root, 4 an uninstalled app's leftover folder, 5 an ad folder. */
    public int itemType;
    /** Scan type, e.g. 101 APK, 102 temp, 103 log, 104 leftover, 105 empty folder, 106 big file. */
    public int type;
    /** 6 log/temp, 7 APK, 10 empty folder, 11 empty-folder group, 12 log group, 13 big file. */
    public int category;
    public List<CacheItem> children;
    public String packageName;
    public Drawable icon;
    public long size;
    /** The storage root the item was found under. */
    public String rootPath;
    public String path;
    public String dirPath;
    public boolean isFile;
    public boolean checked = true;
    public boolean recommended = true;
    /** Set by ScanItemEnricher when a rule covers the APK; rule is then the path it applies to. */
    public boolean hasRule;
    public String rule;
    /** An APK newer than the installed app, kept unchecked. */
    public boolean protect;
    public String description;
    public String md5Path;
    public ScanRuleSet.ScanRoot spec;
}
