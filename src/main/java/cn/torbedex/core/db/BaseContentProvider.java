/*
 * Keeps one SQLite database, version 3, behind both content providers. Each provider instance
 * builds its own DatabaseHelper in onCreate, but all helpers open the same named database file. On
 * a fresh install the helper creates both tables; on an older file it brings the schema up to
 * version 3. Subclasses reach the database only through readableDatabase and writableDatabase,
 * which may return null, so each caller must check before use.
 */
package cn.torbedex.core.db;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import unnamed.AppContextHolder;

public abstract class BaseContentProvider extends ContentProvider {
	protected static final boolean DEBUG = AppContextHolder.DEBUG;

	static final class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, "fs_transfer", null, 3);
		}

		/**
		 * Runs only when the database file does not exist yet, so both tables get their full
		 * current column lists here.
		 */
		@Override
		public final void onCreate(SQLiteDatabase db) {
			TransferHistoryContentProvider.createTable(db);
			TranslateDeviceContentProvider.createTable(db);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// From version 1 the new translate_device table already has client_id,
			// last_history_id, new and sync. The two transfer_history ALTERs succeed, the third
			// ALTER throws, and the remaining statements are skipped.
			switch (oldVersion) {
			case 1:
				try {
					TranslateDeviceContentProvider.createTable(db);
				} catch (Exception e) {
					if (DEBUG) {
						Log.e(BaseContentProvider.class.getSimpleName(), "", e);
					}
					// If the table cannot be created, the version 2 steps are skipped too.
					break;
				}
				// fall through to the version 2 upgrade
			case 2:
				try {
					db.execSQL("ALTER TABLE transfer_history ADD COLUMN device_id INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE transfer_history ADD COLUMN msg_type INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE translate_device ADD COLUMN client_id TEXT");
					db.execSQL("ALTER TABLE translate_device ADD COLUMN last_history_id INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE translate_device ADD COLUMN new INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE translate_device ADD COLUMN sync INTEGER DEFAULT 0");
				} catch (Exception e) {
					if (DEBUG) {
						Log.e(BaseContentProvider.class.getSimpleName(), "", e);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private DatabaseHelper dbHelper;

	/**
	 * Returns null when onCreate has not yet set the helper or when opening throws; the error is
	 * logged only when DEBUG is set.
	 */
	protected final SQLiteDatabase readableDatabase() {
		if (dbHelper != null) {
			try {
				return dbHelper.getReadableDatabase();
			} catch (Exception e) {
				if (DEBUG) {
					Log.e(BaseContentProvider.class.getSimpleName(), "", e);
				}
			}
		}
		return null;
	}

	protected final SQLiteDatabase writableDatabase() {
		if (dbHelper != null) {
			try {
				return dbHelper.getWritableDatabase();
			} catch (Exception e) {
				if (DEBUG) {
					Log.e(BaseContentProvider.class.getSimpleName(), "", e);
				}
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}
}
