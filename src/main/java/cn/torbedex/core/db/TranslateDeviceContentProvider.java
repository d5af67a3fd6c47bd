/*
 * Exposes the translate_device table as a content provider, following the same pattern as the
 * transfer history provider but without the GROUP BY handling. Rows are chosen only by selection,
 * and the URI serves only for notifications. update differs from the other writes: when DEBUG is
 * set it rethrows database errors. Otherwise it returns -1, so callers can tell a failure apart
 * from zero matched rows, and no notification is sent.
 */
package cn.torbedex.core.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class TranslateDeviceContentProvider extends BaseContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.swirl.fm.transfer.device");

	/**
	 * Used both for new databases and for the upgrade from version 1. LONG is not an SQLite type
	 * name, so last_connect_time gets NUMERIC affinity, which still stores whole-number times as
	 * integers.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("Create table translate_device( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, "
				+ "uuid TEXT, "
				+ "client_id TEXT, "
				+ "photo TEXT, "
				+ "version_code INTEGER DEFAULT 0, "
				+ "last_connect_time LONG DEFAULT 0, "
				+ "last_history_id INTEGER DEFAULT 0, "
				+ "new INTEGER DEFAULT 0, "
				+ "sync INTEGER DEFAULT 0 "
				+ ");");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase database = readableDatabase();
		if (database != null) {
			String table = "translate_device";
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(table);
			// Grouping and HAVING are always null here, so sortOrder is passed on unchanged as the
			// ORDER BY clause.
			cursor = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri uriResult = null;
		SQLiteDatabase database = writableDatabase();
		if (database != null) {
			long result = database.insert("translate_device", null, values);
			// -1 means the insert failed. Only a real row id produces a returned URI and a change
			// notification.
			if (result > -1L) {
				uriResult = ContentUris.appendId(CONTENT_URI.buildUpon(), result).build();
				getContext().getContentResolver().notifyChange(uriResult, null);
			}
		}
		return uriResult;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		SQLiteDatabase database = writableDatabase();
		if (database != null) {
			// A null selection removes every device row.
			result = database.delete("translate_device", selection, selectionArgs);
		}
		if (result > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		SQLiteDatabase database = writableDatabase();
		if (database != null) {
			try {
				result = database.update("translate_device", values, selection, selectionArgs);
			} catch (Exception e) {
				if (DEBUG) {
					throw e;
				}
				// -1 is never positive, so a failed update skips the notification below.
				result = -1;
			}
		}
		if (result > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}
}
