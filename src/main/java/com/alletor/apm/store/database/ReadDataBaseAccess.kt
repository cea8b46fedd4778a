/*
 * Reads stored records back from the T_Note table and turns each row into a RecordData whose blob
 * is decoded according to its type. loadAll takes a read connection from DataBaseHandler and reads
 * at most 20 rows. A row whose blob fails to parse is skipped and deleted through
 * WriteDataBaseAccess, and the cursor and connection are closed before returning.
 */
package com.alletor.apm.store.database

import android.content.Context
import com.alletor.apm.Constants
import com.alletor.apm.StaticsAgent
import com.alletor.apm.store.RecordData
import com.alletor.apm.utils.LogUtil
import com.alletor.jarvis.messages.AppEventRawSchema
import com.alletor.jarvis.messages.AppPageRawSchema

class ReadDataBaseAccess(context: Context) {

    /**
     * If readInstance yields null, the `!!` calls in loadAll throw.
     */
    private var handler: DataBaseHandler? = DataBaseHandler.readInstance(context)

    fun loadAll(): ArrayList<RecordData> {
        val db = handler!!.getReadConnection()!!
        val cursor = db.rawQuery("select * from T_Note", null)

        val dataList = ArrayList<RecordData>()
        var count = 0
        // 每次最多读取 20 条
        while (cursor.moveToNext() && count < 20) {
            val blob = cursor.getBlob(cursor.getColumnIndex("data"))
            val type = cursor.getInt(cursor.getColumnIndex("type"))
            val noteId = cursor.getInt(cursor.getColumnIndex("_id"))
            val createTime = cursor.getLong(cursor.getColumnIndex("create_at"))
            val recordData = RecordData(type)
            recordData.id = noteId
            recordData.time = createTime
            recordData.type = type
            // Only event and page types are parsed. Crash and other types keep the data that
            // RecordData(type) was built with and are still added.
            val eventType = Constants.EVENT_TYPE.fromValue(type)

            try {
                when (eventType) {
                    Constants.EVENT_TYPE.TYPE_DATA_EVENT -> {
                        val message = AppEventRawSchema.AppEventRawMessage.parseFrom(blob)
                        recordData.data = message
                    }

                    Constants.EVENT_TYPE.TYPE_DATA_PAGE -> {
                        val message = AppPageRawSchema.AppPageRawMessage.parseFrom(blob)
                        recordData.data = message
                    }
                    else -> {
                    }
                }
                LogUtil.d("从数据库取出数据 －》" + recordData.data)
                dataList.add(recordData)
            } catch (t: Throwable) {
                t.printStackTrace()
                LogUtil.e("从数据库取出数据出错！ －》" + recordData.id+"删除该数据 ,type is " + recordData.type)
                // The failing row is deleted by its _id through the write access built from
                // StaticsAgent.context, not the constructor's context.
                WriteDataBaseAccess.shareInstance(StaticsAgent.context).deleteNoteById(noteId)
            }
            count++
        }
        cursor.close()
        handler!!.closeConnection(db)
        return dataList
    }

    companion object {
        private var readAccess: ReadDataBaseAccess? = null

        @Synchronized
        fun shareInstance(context: Context): ReadDataBaseAccess {
            // Each call builds a fresh instance and overwrites the stored one, so callers get a
            // new handler lookup every time.
            readAccess = ReadDataBaseAccess(context)
            return readAccess as ReadDataBaseAccess
        }
    }
}
