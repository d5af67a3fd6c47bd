package com.belvoto.transfer.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.DirectoryFileSource;
import unnamed.DiskCounter;
import unnamed.ExternalStorage;
import unnamed.FileEntry;
import unnamed.FileTypes;
import unnamed.FileUtil;

/**
 * Walks folders on local storage to count files and find documents.
 */
public class DiskScanner {
    /** Size in bytes of the files seen by the last count. */
    private long totalSize;

    /**
     * Counts the plain files among the entries and in the entry folders; with recursive, also in
     * their subfolders. The sizes add up in {@link #getTotalSize()}.
     */
    public int getFilesCountInDirs(List<? extends FileEntry> entries, boolean recursive) {
        totalSize = 0;
        int count = 0;
        for (FileEntry entry : entries) {
            count += countFiles(new File(entry.getPath()), recursive);
        }
        return count;
    }

    public long getTotalSize() {
        return totalSize;
    }

    private int countFiles(File file, boolean recursive) {
        if (file.isFile()) {
            totalSize += file.length();
            return 1;
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (recursive || !child.isDirectory()) {
                    count += countFiles(child, recursive);
                }
            }
        }
        return count;
    }

    /**
     * Finds the documents on every storage root, skipping hidden folders, and puts them in the map
     * by lower-case extension.
     */
    public DiskCounter.CountResult getDocsCount(HashMap<String, ArrayList<FileEntry>> docs) {
        totalSize = 0;
        int count = 0;
        for (String root : ExternalStorage.getExternalStoragePaths()) {
            count += findDocs(new File(root), docs);
        }
        return new DiskCounter.CountResult(count, totalSize);
    }

    private int findDocs(File dir, HashMap<String, ArrayList<FileEntry>> docs) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                count += findDocs(child, docs);
                continue;
            }
            String ext = FileUtil.getLowerExtension(child.getName());
            if (FileTypes.isDocument(child.getName())) {
                ArrayList<FileEntry> list = docs.get(ext);
                if (list == null) {
                    list = new ArrayList<>();
                    docs.put(ext, list);
                }
                list.add(new DirectoryFileSource(child));
                totalSize += child.length();
                count++;
            }
        }
        return count;
    }

    /** The files and folders directly in a folder; null when it cannot be listed. */
    public List<File> queryFiles(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? null : new ArrayList<File>(Arrays.asList(files));
    }

    /** The files and folders under the given folders whose names hold the query, ignoring case. */
    public ArrayList<FileEntry> searchFilesInDir(String query, ArrayList<String> dirs) {
        ArrayList<FileEntry> found = new ArrayList<>();
        for (String dir : dirs) {
            search(new File(dir), query.toLowerCase(), found);
        }
        return found;
    }

    private void search(File dir, String query, ArrayList<FileEntry> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().toLowerCase().contains(query)) {
                found.add(new DirectoryFileSource(child));
            }
            if (child.isDirectory()) {
                search(child, query, found);
            }
        }
    }
}
