package com.swirl.fm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The device's media store for tests: rows added with add() are what MediaStore's image, video
 * and audio tables hold; each row's file is made on disk too. An app's insert adds a row whose file
 * it then writes.
 */
public class FakeMediaStore extends ContentProvider {
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();

    public static void install() {
        TABLES.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Makes a file of the given size and lists it in the table of uri. */
    public static File add(Uri uri, File file, int size) throws IOException {
        write(file, new byte[size]);
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, (long) file.getAbsolutePath().hashCode());
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.SIZE, (long) size);
        row.put(MediaStore.MediaColumns.TITLE, file.getName());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        TABLES.computeIfAbsent(uri.getPath(), k -> new ArrayList<>()).add(row);
        return file;
    }

    /** Sets a column of the row last added to the table of uri. */
    public static void put(Uri uri, String column, Object value) {
        List<Map<String, Object>> rows = TABLES.get(uri.getPath());
        rows.get(rows.size() - 1).put(column, value);
    }

    /** Makes the file, and its folder, holding these bytes. */
    public static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = TABLES.get(uri.getPath());
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A new row of the table of uri, whose file is made under Pictures when it is written. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<Map<String, Object>> rows = TABLES.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), rows.size() + 1 + ".jpg").getAbsolutePath());
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String table = uri.getPath().substring(0, uri.getPath().lastIndexOf('/'));
        File file = new File((String) TABLES.get(table).get((int) ContentUris.parseId(uri) - 1)
                .get(MediaStore.MediaColumns.DATA));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
