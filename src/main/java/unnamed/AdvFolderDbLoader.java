/*
 * Makes sure an unpacked copy of the bundled folder database exists and is current, then reads
 * every folder row with a description chosen for the device language. The two version numbers from
 * AdvDbConfig decide whether the archive is unpacked again. If no database path results, or the
 * query yields no cursor, null is returned. Each row's path is split into '+'-separated hashed
 * segments and merged into nested PathNode maps, so the folder scan can walk the tree one
 * directory level at a time.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.hu.andun7z.AndUn7z;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class AdvFolderDbLoader {

    public static AdvFolderIndex loadIndex(Context context) {
        AdvDbConfig.AdvDbFiles files = AdvDbConfig.DEFAULT;

        int vr = files.readVersion(context);

        int vd = files.readDbVersion(context);

        String path = null;

        File dbFile = new File(files.getDataDir(context), files.dbName);
        // The existing copy is used only when its recorded version is at least the asset's and the
        // database file exists; for example, asset version 3 with copy version 2 takes the else
        // branch.
        if ((vd >= vr) && (dbFile.exists())) {
            path = dbFile.getAbsolutePath();
        } else {
            // the bundled database is outdated or missing: unpack it again from the assets
            File dbDirFile = dbFile.getParentFile();
            if (dbFile.exists()) {
                dbFile.delete();
            }
            if (!dbDirFile.exists()) {
                dbDirFile.mkdirs();
            }
            String dbDirPath = dbDirFile.getAbsolutePath();
            File outDir = new File(dbDirPath);
            if (outDir.exists()) {
                outDir.delete();
            }
            Un7zLibraryLoader.loadUn7zLibrary(context); // AndUn7z unpacks through it
            // path stays null unless this call returns true, and a null path makes the method
            // return null below.
            if (AndUn7z.a(context, files.archiveName, dbDirPath)) {
                // The copied version file is rewritten so the next call sees the current version.
                File verFile = files.getVersionFile(context);
                verFile.delete();
                StorageUtils.copyAsset(context, files.versionName, verFile.getAbsolutePath());
                path = dbFile.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String langStr = LocaleUtils.getLanguage();
        String countryStr = LocaleUtils.getCountry();
        String langAndSpecificCountryStr = null;
        if (!TextUtils.isEmpty(langStr)) {
            String simCurCountry = null;
            // Only the tw and cn countries are appended, so language zh with country TW queries
            // 'zh_tw', while en with US queries plain 'en'. An empty language falls back to 'en'.
            if (("tw".equalsIgnoreCase(countryStr)) || ("cn".equalsIgnoreCase(countryStr))) {
                simCurCountry = countryStr.toLowerCase(Locale.US);
            }
            langAndSpecificCountryStr = langStr.toLowerCase(Locale.US);
            if (!TextUtils.isEmpty(simCurCountry)) {
                langAndSpecificCountryStr = langAndSpecificCountryStr + "_" + simCurCountry;
            }
        }
        // The left join keeps folders that have no row in the chosen language; for those, column 3
        // is null and the default describeinfo text stays.
        String query = "select advfolder.path , advfolder.describeinfo , advfolder.extra,describe.value  from advfolder left join (select id ,lang,value from advfolder_describeinfo where lang='" + (TextUtils.isEmpty(langAndSpecificCountryStr) ? "en" : langAndSpecificCountryStr) + "') as describe on advfolder._id=describe.id ";
        SqliteReader database = new SqliteReader(context, path);

        Cursor cursor = database.query(query);
        List<AdvFolder> al = new ArrayList();
        // A null cursor means the open or the query failed, and the method returns null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    String md5Path = cursor.getString(0);
                    String desc = cursor.getString(1);
                    String extra = cursor.getString(2);
                    // Columns follow the select order: path, describeinfo, extra, then the
                    // localized value.
                    String desc2 = cursor.getString(3);

                    AdvFolder folder = new AdvFolder();
                    folder.desc = desc;
                    if (!TextUtils.isEmpty(desc2)) {
                        folder.desc = desc2;
                    }
                    folder.extra = extra;
                    folder.md5Path = md5Path;
                    al.add(folder);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Errors while closing are ignored; the rows are already copied into AdvFolder
            // objects.
            try {
                if (database.database != null) {
                    database.database.close();
                }
            } catch (Exception e) {
            }
            AdvFolderIndex index = null;
            // An empty result set gives null rather than an empty index.
            if (!al.isEmpty()) {
                HashMap<String, AdvFolderIndex.PathNode> tree = new HashMap();
                int max = 0;
                for (AdvFolder folder : al) {

                    if (!TextUtils.isEmpty(folder.md5Path)) {
                        // Each '+' separates one directory level. For example, "a+b+c" yields
                        // nodes a, b and c nested through children maps, with the row attached to
                        // c and maxDepth at least 3.
                        String[] folders = folder.md5Path.split("\\+");
                        if ((folders != null) && (folders.length != 0)) {
                            int len = folders.length;
                            if (len > max) {
                                max = len;
                            }

                            AdvFolderIndex.PathNode cur = null;
                            HashMap<String, AdvFolderIndex.PathNode> curTree = tree;
                            for (int i = 0; i < folders.length; i++) {
                                cur = curTree.get(folders[i]);
                                boolean isLastDir = i == folders.length - 1;
                                // An existing node is reused; it takes the row's entry only if it
                                // has none, so for a duplicate path the first row keeps the entry
                                // and later rows are never matched.
                                if (cur == null) {
                                    cur = new AdvFolderIndex.PathNode();
                                    cur.name = folders[i];
                                    if (isLastDir) {
                                        cur.entry = folder;
                                    }
                                    curTree.put(cur.name, cur);
                                } else if (isLastDir && cur.entry == null) {
                                    cur.entry = folder;
                                }
                                // A children map is created on every node visited, leaves
                                // included, so a later, longer path through the same node can
                                // still descend.
                                curTree = cur.children;
                                if (curTree == null) {
                                    curTree = new HashMap();
                                    cur.children = curTree;
                                }
                            }
                        }
                    }
                }
                index = new AdvFolderIndex();
                index.maxDepth = max;
                index.pathTree = tree;
                // entries keeps every row, including rows with an empty path that never entered
                // the tree.
                index.entries = al;
            }
            return index;
        }
        return null;
    }
}
