/*
 * Routes records by event type. Event, page and crash records go to the database provider, and
 * every other type goes to an in-memory provider. The add and remove calls dispatch on the type.
 * switchData moves a persistent-type record from the database to memory. The load and clear calls
 * cover both stores. The persistence and temp helpers skip the type check and always hit one fixed
 * store.
 */
package com.alletor.apm.store

import com.alletor.apm.Constants
import com.alletor.apm.utils.LogUtil

object StoreStrategy : IDataProvider {

    /**
     * 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000.
     */
    private const val EXPIRE_TIME = 30L * 24 * 60 * 60 * 1000

    private val memoryProvider = MemoryProvider()
    private val dbProvider = DbDataProvider()

    override fun addData(data: RecordData): Boolean {
        return when (Constants.EVENT_TYPE.fromValue(data.type)) {
            Constants.EVENT_TYPE.TYPE_DATA_EVENT,
            Constants.EVENT_TYPE.TYPE_DATA_PAGE,
            Constants.EVENT_TYPE.TYPE_DATA_CRASH
            -> {
                dbProvider.addData(data)
            }
            else -> {
                memoryProvider.addData(data)
            }
        }
    }


    override fun removeData(data: RecordData): Boolean {
        return when (Constants.EVENT_TYPE.fromValue(data.type)) {
            Constants.EVENT_TYPE.TYPE_DATA_EVENT,
            Constants.EVENT_TYPE.TYPE_DATA_PAGE,
            Constants.EVENT_TYPE.TYPE_DATA_CRASH -> {
                dbProvider.removeData(data)
            }
            else -> {
                memoryProvider.removeData(data)
            }
        }
    }

    /**
     * 转存：从数据库删除后存入内存
     */
    fun switchData(data: RecordData): Boolean {
        return when (Constants.EVENT_TYPE.fromValue(data.type)) {
            Constants.EVENT_TYPE.TYPE_DATA_EVENT,
            Constants.EVENT_TYPE.TYPE_DATA_PAGE,
            Constants.EVENT_TYPE.TYPE_DATA_CRASH -> {
                // The memory add runs only after the database reports a successful removal;
                // otherwise false is returned and the record stays in the database.
                if (dbProvider.removeData(data)) {
                    memoryProvider.addData(data)
                }else {
                    false
                }
            }
            else -> {
                // addData sends these types to memory, so nothing is moved and the call reports
                // success.
                true
            }
        }
    }

    fun removeExpireData(data: RecordData) {
        // A record whose time is 31 days ago exceeds the limit and is deleted from the database
        // only; memory is not touched.
        if (System.currentTimeMillis() - data.time > EXPIRE_TIME) {
            LogUtil.d("removeData expireData , id is " + data.id + ", type is " + data.type )
            dbProvider.removeData(data)
        }
    }

    override fun loadAllData(): ArrayList<RecordData> {
        val listDB = dbProvider.loadAllData()
        val listMemory = memoryProvider.loadAllData()
        // The result lists database records first, followed by memory records.
        listDB.addAll(listMemory)
        return listDB
    }

    override fun removeAllData(): Boolean {
        dbProvider.removeAllData()
        memoryProvider.removeAllData()
        return true
    }


    fun savePersistence(data: RecordData) {
        // Writes to the database whatever the type, unlike addData.
        dbProvider.addData(data)
    }


    fun getPersistenceList(): ArrayList<RecordData> {
        return dbProvider.loadAllData()
    }

    fun removePersistence(data: RecordData) {
        dbProvider.removeData(data)
    }

    fun saveTemp(data: RecordData) {
        memoryProvider.addData(data)
    }

    /** Stores the records again; those with a row id are written over their rows. */
    fun addAll(list: ArrayList<RecordData>) {
        // Each record goes through addData, so the type routing and id handling of the chosen
        // provider apply.
        list.forEach { addData(it) }
    }

    fun clearPersistenceData() {
        dbProvider.removeAllData()
    }
}
