package unnamed;

import android.content.Context;
import android.database.Cursor;

import cn.torbedex.core.db.TransferHistoryContentProvider;

/**
 * Counts and byte totals of the transfer history (TransferHistoryContentProvider's
 * transfer_history table: send is 1 for sent rows, type is the file type, size the bytes).
 */
public final class HistoryStore {
    // File types, as in FileUtil.createLocalFilePath and FileShareTracker.
    private static final int TYPE_VIDEO = 11;
    private static final int TYPE_PHOTO = 12;
    private static final int TYPE_MUSIC = 13;
    private static final int TYPE_APP = 14;
    private static final int TYPE_DOC = 18;

    private HistoryStore() {
    }

    /** Every history row. */
    public static java.util.ArrayList<HistoryRecord> load(Context context) {
        return HistoryRecord.queryAll(context);
    }

    public static int countSentFiles(Context context) {
        return (int) queryLong(context, "count(*)", "send=?", "1");
    }

    public static int countReceivedFiles(Context context) {
        return (int) queryLong(context, "count(*)", "send=?", "0");
    }

    /** Bytes sent and received. */
    public static long getTotalSize(Context context) {
        return queryLong(context, "sum(size)", null);
    }

    public static long getPhotoSize(Context context) {
        return sizeOfType(context, TYPE_PHOTO);
    }

    public static long getDocSize(Context context) {
        return sizeOfType(context, TYPE_DOC);
    }

    public static long getMusicSize(Context context) {
        return sizeOfType(context, TYPE_MUSIC);
    }

    public static long getAppSize(Context context) {
        return sizeOfType(context, TYPE_APP);
    }

    public static long getVideoSize(Context context) {
        return sizeOfType(context, TYPE_VIDEO);
    }

    private static long sizeOfType(Context context, int type) {
        return queryLong(context, "sum(size)", "type=?", String.valueOf(type));
    }

    /** The single value of an aggregate column; 0 when the provider gives no row. */
    private static long queryLong(Context context, String column, String selection, String... args) {
        Cursor cursor = context.getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI,
                new String[]{column}, selection, args, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
