/*
 * Single process-wide SQLiteOpenHelper for hhMall.db at schema version 4, created lazily from the
 * application context. onCreate makes the search_history table that SearchHistoryDao uses, plus an
 * upload_list_table. onUpgrade re-issues the upload_list_table creation whatever the old version.
 * Each statement goes through NBSSQLiteInstrumentation when db is an SQLiteDatabase and straight
 * to execSQL otherwise. Every statement uses "if not exists", so running it on a database that
 * already has the table changes nothing.
 */
package com.prilafen.hhmall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilafen.hhmall.app.HhMallApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile SearchHistoryDbHelper instance;

    public static SearchHistoryDbHelper getInstance() {
        if(null == instance) {
            synchronized (SearchHistoryDbHelper.class) {
                if(null == instance) {
                    // The application context is used, so the long-lived singleton holds no
                    // reference to any activity.
                    instance = new SearchHistoryDbHelper(HhMallApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SearchHistoryDbHelper(Context context) {
        // SQLiteOpenHelper compares 4 with the version stored in the file. It calls onCreate for a
        // new file and onUpgrade when the stored version is lower; for example, a file at version
        // 1 gets onUpgrade(db, 1, 4).
        super(context, "hhMall.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if(!(db instanceof SQLiteDatabase)){
            // search_time holds the System.currentTimeMillis value that SearchHistoryDao writes.
            // search_content has no unique constraint; one row per text comes from the DAO
            // checking for the text before it inserts.
            db.execSQL("create table if not exists search_history(_id integer primary key autoincrement, search_time integer, search_content text)");
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists search_history(_id integer primary key autoincrement, search_time integer, search_content text)");
        }

        if(!(db instanceof SQLiteDatabase)){
            // images is stored as a single text column, contentId and productId as varchar, and
            // topicId as an integer.
            db.execSQL("create table if not exists upload_list_table (" +
                    "id integer primary key autoincrement," +
                    "type integer," +
                    "name text," +
                    "images text," +
                    "progress integer, " +
                    "status integer," +
                    "contentId varchar," +
                    "topicId integer," +
                    "productId varchar," +
                    "txt text)");
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists upload_list_table (" +
                    "id integer primary key autoincrement," +
                    "type integer," +
                    "name text," +
                    "images text," +
                    "progress integer, " +
                    "status integer," +
                    "contentId varchar," +
                    "topicId integer," +
                    "productId varchar," +
                    "txt text)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 and every other old version run the same statement. Either way the upload
        // table is created only if it is missing, and an existing table and search_history are
        // left unchanged. For example, an upgrade from version 2 or 3 takes the default branch.
        switch (oldVersion) {
            case 1:
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL("create table if not exists upload_list_table (" +
                            "id integer primary key autoincrement," +
                            "type integer," +
                            "name text," +
                            "images text," +
                            "progress integer, " +
                            "status integer," +
                            "contentId varchar," +
                            "topicId integer," +
                            "productId varchar," +
                            "txt text)");

                }else{
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists upload_list_table (" +
                            "id integer primary key autoincrement," +
                            "type integer," +
                            "name text," +
                            "images text," +
                            "progress integer, " +
                            "status integer," +
                            "contentId varchar," +
                            "topicId integer," +
                            "productId varchar," +
                            "txt text)");
                }
                break;
            default:
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL("create table if not exists upload_list_table (" +
                            "id integer primary key autoincrement," +
                            "type integer," +
                            "name text," +
                            "images text," +
                            "progress integer, " +
                            "status integer," +
                            "contentId varchar," +
                            "topicId integer," +
                            "productId varchar," +
                            "txt text)");

                }else{
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,"create table if not exists upload_list_table (" +
                            "id integer primary key autoincrement," +
                            "type integer," +
                            "name text," +
                            "images text," +
                            "progress integer, " +
                            "status integer," +
                            "contentId varchar," +
                            "topicId integer," +
                            "productId varchar," +
                            "txt text)");
                }
                break;
        }
    }
}
