/*
 * Opens a database file read-only and runs raw queries on it, turning every failure into a null
 * database or a null cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SqliteReader {
    Context context = null;
    public SQLiteDatabase database = null;

    public SqliteReader(Context context, String path) {
        this.context = context;
        try {
            // If opening throws, database stays null and every query returns null.
            this.database = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY, null);
        } catch (Exception e) {
        }
    }

    public final Cursor query(String sql) {
        Cursor cursor = null;
        if (this.database != null) {
            try {
                cursor = this.database.rawQuery(sql, null);
            } catch (Exception e) {
            }
        }
        return cursor;
    }
}
