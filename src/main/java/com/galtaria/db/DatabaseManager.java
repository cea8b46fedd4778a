/*
 * Holds one writable SQLiteDatabase obtained from DbOpenHelper and exposes thin insert, query and
 * update calls on it. open() must run before the other methods, because they use the database
 * field directly. Exceptions from SQLite are rethrown unchanged to the caller.
 */
package com.galtaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {

    private static DatabaseManager instance;

    private Context context;

    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseManager(context);

        return instance;
    }

    /**
     * Fetches a writable database on first use, and fetches a fresh one if the held handle reports
     * that it is closed.
     */
    public void open() {
        if (database == null) {
            database = DbOpenHelper.getInstance(context).getWritableDatabase();
        } else if (!database.isOpen()) {
            database.close();
            database = DbOpenHelper.getInstance(context).getWritableDatabase();
        }
    }

    public long insert(String table, ContentValues values) {
        try {
            return database.insert(table, null, values);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * No selection arguments, grouping or having clause are passed, so callers embed any values in
     * selection themselves; sortOrder goes through as the order clause.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String sortOrder) {
        try {
            return database.query(table, columns, selection, null, null, null, sortOrder);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds a "column = ?" clause from whereConfig and binds whereVal to it; returns true when at
     * least one row changed.
     */
    public boolean update(String table, String[] whereConfig, String[] whereVal, ContentValues values){
        int i = 0;

        try {
            StringBuffer whereBuffer = new StringBuffer();

            // build query condition
            for (i = 0; i <= 0; i++) {
                // The loop bound stops after index 0, so only the first entry of whereConfig
                // becomes part of the clause.
                whereBuffer.append(whereConfig[i]).append(" = ?");
            }

            i = database.update(table, values, whereBuffer.toString(), whereVal);
        } catch (Exception e) {
            throw e;
        }

        return i > 0;
    }
}
