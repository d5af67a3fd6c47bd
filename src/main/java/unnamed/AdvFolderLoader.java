/*
 * Finds which indexed folders exist under one scan root and turns each one found into a CacheItem.
 * It first clears realPath on every entry. It then walks the directories from the root, hashing
 * each subdirectory name and matching it against the current level of the index tree, descending
 * only into matching branches. Entries left with a realPath become items, each reporting progress.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.rommel.rx.OS;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class AdvFolderLoader {

    public static List<CacheItem> loadAdvFolders(Context context, ScanRuleSet.ScanRoot specs, AdvFolderIndex index, ScanListener listener) {
        OsHelperLibraryLoader.loadOsHelperLibrary(context); // OS lists folders through it
        List<CacheItem> result = null;
        // A null context, root or listener, or an empty or zero-depth index, gives null rather
        // than an empty list.
        if ((context == null) || (specs == null) || (listener == null)) {
            return result;
        }
        if ((index == null) || (index.entries == null) || (index.entries.isEmpty())) {
            return result;
        }
        if (index.maxDepth <= 0) {
            return result;
        }
        // realPath lives on the shared index entries, which the caller reuses for each root. It is
        // reset here so a folder found under an earlier root is not reported again under this one.
        for (AdvFolder folder : index.entries) {

            folder.realPath = null;
        }

        scanDirectory(context, specs.rootPath, index.pathTree, listener);

        List<CacheItem> items = new ArrayList();

        for (AdvFolder folder : index.entries) {
            if (!TextUtils.isEmpty(folder.realPath)) {
                CacheItem item = new CacheItem();
                item.description = folder.desc;
                item.path = folder.realPath;
                item.checked = false;
                item.spec = specs;
                item.itemType = 5;
                item.size = FileSizeUtil.getSize(item.path);
                item.md5Path = folder.md5Path;
                items.add(item);
                if (listener != null) {
                    listener.onProgress();
                }
            }
        }
        result = items;

        return result;
    }

    private static void scanDirectory(Context context, String rootPath, HashMap<String, AdvFolderIndex.PathNode> pathTree, ScanListener listener) {
        File root = new File(rootPath);
        if (!root.exists()) {
            return;
        }
        String[] subNames = OS.listFileNames(context, root);
        if (subNames == null) {
            return;
        }
        for (int i = 0; i < subNames.length; i++) {
            File f = new File(root, subNames[i]);
            // Anything that is not a regular file is tried as a folder name.
            if (!f.isFile()) {
                // index keys are hashes of the lower-cased folder name plus a fixed suffix
                String lowerName = subNames[i].toLowerCase(Locale.US);
                lowerName = lowerName + "booster";
                byte[] hash = FileHasher.hash(lowerName.getBytes());
                String combineHash = null;
                if (hash != null) {
                    combineHash = HexEncoder.encode(hash);
                }

                AdvFolderIndex.PathNode node = pathTree.get(combineHash);
                // A matched node that has an entry stops the descent here, even if it also has
                // children. Only a node without an entry is descended into, one tree level per
                // directory level.
                if (node != null) {
                    f = new File(root, subNames[i]);
                    if (node.entry != null) {
                        node.entry.realPath = f.getAbsolutePath();

                    } else if ((node.children != null) && (!node.children.isEmpty())) {
                        scanDirectory(context, f.getAbsolutePath(), node.children, listener);
                    }
                }
            }
        }
    }
}
