/*
 * Singleton SQLiteOpenHelper for the database file msp.db at schema version 1; it creates the
 * account table keyed by tid.
 */
package com.galtaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {

    private static DbOpenHelper instance;

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null)
            instance = new DbOpenHelper(context);
        return instance;
    }

    private DbOpenHelper(Context context) {
        super(context, "msp.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table account
        db.execSQL("create table if not exists account(tid text primary key,key_index text,key_tid text,dt integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the account table and recreates it empty, so stored account
        // rows are lost.
        db.execSQL("DROP TABLE IF EXISTS account");
        onCreate(db);
    }
}
