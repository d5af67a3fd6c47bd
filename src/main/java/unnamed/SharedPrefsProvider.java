/*
 * A content provider that only implements update, which writes each entry of the given values as a
 * boolean into the SharedPreferences file named by the URI's last path segment. Query, getType and
 * insert return null, and delete returns 0.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stores values into a SharedPreferences file for callers in any process:
 * update(content://com.swirl.fm.user.sdk.sharepref/put/boolean/FILE, values) writes each value
 * of values as a boolean into FILE.
 */
public class SharedPrefsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // For ".../put/boolean/FILE" the file is FILE; the other segments are not read, and mode 0
        // equals MODE_PRIVATE.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(uri.getLastPathSegment(), 0).edit();
        for (String key : values.keySet()) {
            // Each value must convert to a boolean, since the result is unboxed here.
            editor.putBoolean(key, values.getAsBoolean(key));
        }
        editor.apply();
        // The result is the number of keys written: three values give 3.
        return values.size();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
