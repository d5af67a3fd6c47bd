/*
 * Reads the media store on external storage to count and list videos, music and photos. The count
 * methods share count(), which totals rows and their sizes and can keep only paths under given
 * folders. The list loaders go through query() and close(): a failing provider gives a null
 * cursor, so callers get an empty list instead of an exception. loadAlbumArt runs its lookup on
 * the AsyncTask thread pool and hands the path back through the given handler. No state is kept
 * between calls, so any method can be called at any time.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Counts the media files on the device through MediaStore.
 */
public final class DiskCounter {

    /** A number of files and their total size in bytes. */
    public static final class CountResult {
        /**
         * Only rows that passed the folder filter are counted; a query that fails before the first
         * row gives 0 here and 0 bytes in size.
         */
        public final int count;
        public final long size;

        public CountResult(int count, long size) {
            this.count = count;
            this.size = size;
        }
    }

    /**
     * Every video row counts: there is no selection and no folder filter.
     */
    public static CountResult countVideos(Context context) {
        return count(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static CountResult countMusic(Context context) {
        // IS_MUSIC!=0 keeps songs and leaves out the other audio rows, such as ringtones and
        // notification sounds.
        return count(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.IS_MUSIC + "!=0", null);
    }

    /** Only the photos inside one of the given folders (see {@link ImageSettings#getScanPaths()}). */
    public static CountResult countPhotos(Context context, List<String> scanPaths) {
        return count(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, scanPaths);
    }

    /**
     * Reads the DATA and SIZE columns row by row. With folders null every row counts; otherwise
     * only rows whose path starts with one of the folders. Example: photos of 1000 and 2500 bytes
     * inside a listed folder and one outside give count 2 and size 3500.
     */
    private static CountResult count(Context context, Uri uri, String selection, List<String> folders) {
        int count = 0;
        long size = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE}, selection, null, null);
            // A null cursor ends the loop at once, and the result is CountResult(0, 0).
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (folders == null || inFolders(path, folders)) {
                    count++;
                    size += cursor.getLong(1);
                }
            }
        } catch (Exception ignored) {
            // no storage permission or no media provider: what was counted so far stands
        } finally {
            // Closing in finally frees the cursor even when a read throws midway.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new CountResult(count, size);
    }

    /**
     * This is a plain string prefix test. A folder "/sdcard/DCIM" also accepts
     * "/sdcard/DCIM2/a.jpg", while "/sdcard/DCIM/" accepts only its own subtree. A null path, or
     * an empty folder list, never matches.
     */
    private static boolean inFolders(String path, List<String> folders) {
        if (path != null) {
            for (String folder : folders) {
                if (path.startsWith(folder)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The music files, each with its album as the group name; empty without storage access. */
    public static ArrayList<AudioFile> loadAudioFiles(Context context) {
        ArrayList<AudioFile> files = new ArrayList<AudioFile>();
        // The column order fixes the indexes read below: 0 path, 1 title, 2 album, 3 album id, 4
        // duration, 5 size.
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE},
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null);
        while (cursor != null && cursor.moveToNext()) {
            // Rows without a path are skipped, so every returned AudioFile has one.
            if (cursor.getString(0) == null) {
                continue;
            }
            AudioFile file = new AudioFile();
            file.path = cursor.getString(0);
            file.title = cursor.getString(1);
            file.groupName = cursor.getString(2);
            // This album id is the key that loadAlbumArt takes to find the cover.
            file.albumId = cursor.getLong(3);
            file.duration = cursor.getLong(4);
            file.size = cursor.getLong(5);
            files.add(file);
        }
        close(cursor);
        return files;
    }

    /** Looks up an album's art off the UI thread; the callback gets its path on the handler's thread, if there is one. */
    public static void loadAlbumArt(final Context context, final Handler handler, final long albumId,
                                    final PathCallback callback) {
        // The query runs on the shared pool, and the method returns at once without blocking the
        // caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = query(context, ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId),
                        new String[]{MediaStore.Audio.Albums.ALBUM_ART}, null, null);
                // Only the first row is read, because the album URI with the id appended names a
                // single album.
                final String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
                close(cursor);
                // A missing or empty art path posts nothing, so the callback runs only with a real
                // path.
                if (!TextUtils.isEmpty(path)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(path);
                        }
                    });
                }
            }
        });
    }

    /** The videos, newest first, with their folder's name and the thumbnail the media store has. */
    public static ArrayList<VideoItem> queryVideos(Context context) {
        // Thumbnails are loaded first into a map keyed by video id. Each video row below then
        // finds its thumbnail with one lookup, and a video without one gets null.
        HashMap<Long, String> thumbnails = new HashMap<Long, String>();
        Cursor cursor = query(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA}, null, null);
        while (cursor != null && cursor.moveToNext()) {
            thumbnails.put(cursor.getLong(0), cursor.getString(1));
        }
        close(cursor);
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        // Sorting by DATE_MODIFIED DESC in the query puts the newest videos first with no sort in
        // Java.
        cursor = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE}, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            if (cursor.getString(1) == null) {
                continue;
            }
            VideoItem video = new VideoItem();
            video.path = cursor.getString(1);
            File file = new File(video.path);
            video.title = file.getName();
            video.folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
            // DATE_MODIFIED is in seconds, so multiplying by 1000 gives milliseconds: 1500000000
            // becomes 1500000000000.
            video.lastModified = cursor.getLong(2) * 1000;
            // DURATION is in milliseconds, and formatElapsedTime takes seconds: 125000 ms becomes
            // 125 s, shown as 02:05, followed by four spaces and the formatted size.
            video.description = DateUtils.formatElapsedTime(cursor.getLong(3) / 1000) + "    "
                    + FileUtil.formatFileSize(cursor.getLong(4));
            video.thumbnail = thumbnails.get(cursor.getLong(0));
            videos.add(video);
        }
        close(cursor);
        return videos;
    }

    /**
     * The pictures in folder, or with a null folder in the photo folders of {@link ImageSettings};
     * each grouped by its folder's name and sorted by the time it last changed.
     */
    public static ArrayList<PickItem> queryRecords(Context context, String folder) {
        // A given folder limits the search to that folder alone; otherwise the scan paths from
        // ImageSettings apply.
        List<String> folders = folder != null ? Collections.singletonList(folder)
                : ImageSettings.getInstance(context).getScanPaths();
        ArrayList<PickItem> records = new ArrayList<PickItem>();
        Cursor cursor = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED}, null, null);
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(0);
            // The same prefix test as in count decides which pictures are kept.
            if (inFolders(path, folders)) {
                PickItem record = new PickItem(new File(path));
                File parent = record.getFile().getParentFile();
                record.groupKey = parent == null ? "" : parent.getName();
                // sortKey keeps DATE_MODIFIED in raw seconds, unlike queryVideos, which converts
                // it to milliseconds.
                record.sortKey = cursor.getLong(1);
                records.add(record);
            }
        }
        close(cursor);
        return records;
    }

    /** Null without storage access or a media provider. */
    private static Cursor query(Context context, Uri uri, String[] columns, String selection, String order) {
        // Any exception, such as a missing storage permission, becomes null; every caller in this
        // class checks for null before it reads.
        try {
            return context.getContentResolver().query(uri, columns, selection, null, order);
        } catch (Exception e) {
            return null;
        }
    }

    private static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
