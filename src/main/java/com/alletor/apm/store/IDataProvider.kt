package com.alletor.apm.store

interface IDataProvider {
    fun addData(data: RecordData): Boolean
    fun removeData(data: RecordData): Boolean
    fun loadAllData(): ArrayList<RecordData>
    fun removeAllData(): Boolean
}
