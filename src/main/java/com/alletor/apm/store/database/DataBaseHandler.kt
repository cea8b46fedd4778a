package com.alletor.apm.store.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The APM database: table T_Note(_id, type, data, create_at). */
class DataBaseHandler private constructor(private val appContext: Context) :
    SQLiteOpenHelper(appContext, "statics.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table if not exists T_Note(_id integer primary key autoincrement, "
                + "type integer, data blob, create_at integer)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun getReadConnection(): SQLiteDatabase? = readableDatabase

    fun getWriteConnection(): SQLiteDatabase? = writableDatabase

    fun closeConnection(db: SQLiteDatabase?) {
        db?.close()
    }

    companion object {
        private var instance: DataBaseHandler? = null

        /** One helper for the application's context (a new application gets a new helper). */
        @JvmStatic
        @Synchronized
        fun readInstance(context: Context): DataBaseHandler =
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: DataBaseHandler(context.applicationContext).also { instance = it }

        @JvmStatic
        fun writeInstance(context: Context): DataBaseHandler = readInstance(context)
    }
}
