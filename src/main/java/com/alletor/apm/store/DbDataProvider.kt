package com.alletor.apm.store

import com.alletor.apm.StaticsAgent
import com.alletor.apm.store.database.ReadDataBaseAccess
import com.alletor.apm.store.database.WriteDataBaseAccess

/** Records in the T_Note table; a record that already has a row id is written over that row. */
class DbDataProvider : IDataProvider {

    override fun addData(data: RecordData): Boolean {
        val id = WriteDataBaseAccess.shareInstance(StaticsAgent.context).insertNote(data)
        if (id > 0) {
            data.id = id.toInt()
        }
        return id > 0
    }

    override fun removeData(data: RecordData): Boolean =
        WriteDataBaseAccess.shareInstance(StaticsAgent.context).deleteNoteById(data.id)

    override fun loadAllData(): ArrayList<RecordData> =
        ReadDataBaseAccess.shareInstance(StaticsAgent.context).loadAll()

    override fun removeAllData(): Boolean =
        WriteDataBaseAccess.shareInstance(StaticsAgent.context).deleteAll()
}
