package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

/**
 * Counts the media files on the device through MediaStore.
 */
public final class DiskCounter {

    /** A number of files and their total size in bytes. */
    public static final class CountResult {
        public final int count;
        public final long size;

        public CountResult(int count, long size) {
            this.count = count;
            this.size = size;
        }
    }

    public static CountResult countVideos(Context context) {
        return count(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static CountResult countMusic(Context context) {
        return count(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.IS_MUSIC + "!=0", null);
    }

    /** Only the photos inside one of the given folders (see {@link ImageSettings#getScanPaths()}). */
    public static CountResult countPhotos(Context context, List<String> scanPaths) {
        return count(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, scanPaths);
    }

    private static CountResult count(Context context, Uri uri, String selection, List<String> folders) {
        int count = 0;
        long size = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE}, selection, null, null);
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
            if (cursor != null) {
                cursor.close();
            }
        }
        return new CountResult(count, size);
    }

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
}
