/*
 * Exposes the transfer_history table as a content provider. query, insert, delete and update go
 * straight to that one table. The caller's URI is used only for change notifications and never to
 * pick rows. A sortOrder that begins with "GROUP BY " carries a grouping clause instead of an
 * ordering. Each write that changes something notifies observers, so cursors from query are told
 * to reload.
 */
package cn.torbedex.core.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 记录传送历史.
 */
public class TransferHistoryContentProvider extends BaseContentProvider {
	/**
	 * Base for the row URIs that insert returns, whatever URI the caller passed in.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.swirl.fm.transfer.history");

	/**
	 * Called by the helper on a fresh database. device_id and msg_type here match the columns that
	 * the version 2 upgrade adds.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("Create table transfer_history("
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "title TEXT, "
				+ "data TEXT, "
				+ "date INTEGER DEFAULT 0, "
				+ "type INTEGER DEFAULT 0, "
				+ "thumb_path TEXT, "
				+ "send INTEGER DEFAULT 0, "
				+ "size INTEGER DEFAULT 0, "
				+ "device_id INTEGER DEFAULT 0, "
				+ "msg_type INTEGER DEFAULT 0, "
				+ "other_name TEXT"
				+ ");");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase database = readableDatabase();
		if (database != null) {
			String table = "transfer_history";
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(table);
			String groupBy = null;
			if (!TextUtils.isEmpty(sortOrder)
					&& sortOrder.startsWith("GROUP BY ")) {
				groupBy = sortOrder.substring(9);
				sortOrder = null;
			}
			
			cursor = qb.query(database, projection, selection, selectionArgs,
					groupBy, null, sortOrder);
			// Cursor observers also watch descendants, so the row URI that insert notifies
			// (CONTENT_URI/id) reaches cursors registered on CONTENT_URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri uriResult = null;
		SQLiteDatabase database = writableDatabase();
		if (database != null) {
			long result = database.insert("transfer_history", null, values);
			// insert returns -1 on failure. The method then returns null and sends no
			// notification.
			if (result > -1L) {
				uriResult = ContentUris.appendId(
						CONTENT_URI.buildUpon(), result).build();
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
			// A null selection matches and removes every row.
			result = database.delete("transfer_history", selection,
					selectionArgs);
		}
		// Observers of the caller's URI are notified only when at least one row was removed.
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
			result = database.update("transfer_history", values, selection,
					selectionArgs);
		}
		// As with delete, the notification goes out only when rows actually changed.
		if (result > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}
}
