package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.torbedex.core.db.TransferHistoryContentProvider;
import cn.torbedex.core.db.TranslateDeviceContentProvider;

/**
 * Turbo transfer's records: the peers in translate_device and each file sent or received in
 * transfer_history, both through their content providers. Keeps the peers' row ids by their id.
 */
public final class LocalDataManager {
    private static final LocalDataManager instance = new LocalDataManager();
    private final HashMap<String, Long> cache = new HashMap<>();

    public static LocalDataManager getInstance() {
        return instance;
    }

    /** The recorded peers: their translate_device row ids by the peers' own ids. */
    public synchronized Map<String, Long> getCache() {
        return new HashMap<>(cache);
    }

    /** Records the peer, or its new name and connect time when known, and returns its row id. */
    public synchronized long saveDevice(Context context, Device device) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", device.name);
        values.put("last_connect_time", System.currentTimeMillis());
        Long rowId = cache.get(device.id);
        if (rowId == null) {
            Cursor cursor = resolver.query(TranslateDeviceContentProvider.CONTENT_URI, new String[]{"_id"},
                    "uuid=?", new String[]{device.id}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    rowId = cursor.getLong(0);
                }
                cursor.close();
            }
        }
        if (rowId == null || resolver.update(TranslateDeviceContentProvider.CONTENT_URI, values, "_id=?",
                new String[]{String.valueOf(rowId)}) < 1) {
            values.put("uuid", device.id);
            values.put("new", 1);
            Uri uri = resolver.insert(TranslateDeviceContentProvider.CONTENT_URI, values);
            rowId = uri == null ? 0 : ContentUris.parseId(uri);
        }
        cache.put(device.id, rowId);
        return rowId;
    }

    /** Records a file sent to or received from the peer; returns the history row id, or -1. */
    public long addHistory(Context context, File file, boolean send, Device peer) {
        long deviceId = saveDevice(context, peer);
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("data", file.getAbsolutePath());
        values.put("date", System.currentTimeMillis());
        values.put("type", new CheckableFile(file).getType());
        values.put("send", send ? 1 : 0);
        values.put("size", file.length());
        values.put("device_id", deviceId);
        values.put("other_name", peer.name);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(TransferHistoryContentProvider.CONTENT_URI, values);
        if (uri == null) {
            return -1;
        }
        long id = ContentUris.parseId(uri);
        ContentValues last = new ContentValues();
        last.put("last_history_id", id);
        resolver.update(TranslateDeviceContentProvider.CONTENT_URI, last, "_id=?",
                new String[]{String.valueOf(deviceId)});
        return id;
    }
}
