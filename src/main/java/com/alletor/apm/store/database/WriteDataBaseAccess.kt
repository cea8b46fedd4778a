package com.alletor.apm.store.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.alletor.apm.store.RecordData

class WriteDataBaseAccess(context: Context) {

    private val appContext: Context = context.applicationContext
    private val handler = DataBaseHandler.writeInstance(context)

    /** Inserts the record, or replaces its row when it has a row id; returns the row id or -1. */
    @Synchronized
    fun insertNote(data: RecordData): Long {
        val values = ContentValues()
        if (data.id > 0) {
            values.put("_id", data.id)
        }
        values.put("type", data.type)
        values.put("data", data.data?.toByteArray())
        values.put("create_at", data.time)
        val db = handler.getWriteConnection() ?: return -1
        val id = db.insertWithOnConflict("T_Note", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        handler.closeConnection(db)
        return id
    }

    @Synchronized
    fun deleteNoteById(id: Int): Boolean {
        val db = handler.getWriteConnection() ?: return false
        val count = db.delete("T_Note", "_id = ?", arrayOf(id.toString()))
        handler.closeConnection(db)
        return count > 0
    }

    @Synchronized
    fun deleteAll(): Boolean {
        val db = handler.getWriteConnection() ?: return false
        db.delete("T_Note", null, null)
        handler.closeConnection(db)
        return true
    }

    companion object {
        private var writeAccess: WriteDataBaseAccess? = null

        @JvmStatic
        @Synchronized
        fun shareInstance(context: Context): WriteDataBaseAccess =
            writeAccess?.takeIf { it.appContext === context.applicationContext }
                ?: WriteDataBaseAccess(context).also { writeAccess = it }
    }
}
