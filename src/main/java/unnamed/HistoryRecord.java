package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import cn.torbedex.core.db.TransferHistoryContentProvider;

/**
 * One transferred file, a row of the transfer_history table: title is the file name, data its
 * path, date the transfer time in ms, type the file type (11-18), thumb_path its icon, send 1 for
 * a sent file, size its bytes and other_name the other device.
 */
public class HistoryRecord extends CheckableFile {
    public String name;
    /** The transfer day, "yyyy-MM-dd", by which records are grouped. */
    public String date;
    public long timestamp;
    /** The transfer time of day. */
    public String timeLabel;
    public int fileType;
    public boolean isSent;
    public String sizeText;
    public String deviceName;
    /** The file itself, for image records. */
    public String imagePath;
    /** The record's own icon: a content uri, a path or an url; may be empty. */
    public String iconUri;
    public FileGroup group;

    /** Every record of the history; empty when the provider gives nothing. */
    public static ArrayList<HistoryRecord> queryAll(Context context) {
        ArrayList<HistoryRecord> records = new ArrayList<HistoryRecord>();
        Cursor cursor = context.getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI,
                new String[]{"title", "data", "date", "type", "thumb_path", "send", "size", "other_name"},
                null, null, null);
        if (cursor == null) {
            return records;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        java.text.DateFormat time = DateFormat.getTimeFormat(context);
        try {
            while (cursor.moveToNext()) {
                HistoryRecord record = new HistoryRecord();
                record.name = cursor.getString(0);
                record.path = cursor.getString(1);
                record.timestamp = cursor.getLong(2);
                record.date = day.format(new Date(record.timestamp));
                record.timeLabel = time.format(new Date(record.timestamp));
                record.fileType = cursor.getInt(3);
                record.imagePath = record.path;
                record.iconUri = cursor.getString(4);
                record.isSent = cursor.getInt(5) == 1;
                record.sizeText = FileUtil.formatFileSize(cursor.getLong(6));
                record.deviceName = cursor.getString(7);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public String getFilePath() {
        return path;
    }
}
