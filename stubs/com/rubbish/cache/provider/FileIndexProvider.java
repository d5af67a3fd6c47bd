// Stand-in for the rubbish-cache SDK's file index provider: a local SQLite store of its three tables; ScanStrategy is kept, and no indexer fills indexer/rootindexer.
package com.rubbish.cache.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class FileIndexProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    /** content://<package>.fileindex/<table>, table being indexer, rootindexer or ScanStrategy. */
    public static Uri buildUri(Context context, String table) {
        return Uri.parse("content://" + context.getPackageName() + ".fileindex/" + table);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "file_index.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table indexer(_id integer primary key autoincrement, path text, rd integer,"
                        + " isfile integer, type integer, level integer, st integer, ut integer, ct integer)");
                db.execSQL("create table rootindexer(_id integer primary key autoincrement, rd text)");
                db.execSQL("create table ScanStrategy(_id integer primary key autoincrement, _rule text,"
                        + " _ruletype integer, _scantype integer, _timestamp integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** indexer rows come joined with their root (rootindexer._id = indexer.rd). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("indexer".equals(table) ? "indexer left join rootindexer on indexer.rd = rootindexer._id" : table);
        return qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"indexer".equals(table) && !"rootindexer".equals(table) && !"ScanStrategy".equals(table)) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        return table;
    }
}
