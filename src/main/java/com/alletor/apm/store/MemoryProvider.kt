/*
 * Keeps records in memory in a SparseArray keyed by id, and every method is synchronized on the
 * instance so that adds, removals, loads and clears never interleave.
 */
package com.alletor.apm.store

import android.util.SparseArray
import com.alletor.apm.utils.LogUtil

class MemoryProvider : IDataProvider {
    var uniqueKey = 1
    val list = SparseArray<RecordData>()


    @Synchronized
    override fun addData(data: RecordData): Boolean {
        // An id below the counter is replaced by the next counter value; an equal or larger id is
        // kept and the counter jumps past it. For example, with the counter at 1, id 5 is kept and
        // the counter becomes 6; a later id 0 becomes 6.
        if (data.id < uniqueKey) {
            data.id = uniqueKey++
        } else {
            uniqueKey = data.id + 1
        }
        list.put(data.id, data)
        LogUtil.d("add data id is " + data.id)
        return true
    }

    @Synchronized
    override fun removeData(data: RecordData): Boolean {
        list.remove(data.id)
        LogUtil.d("remove data id is " + data.id)
        return true
    }

    @Synchronized
    override fun loadAllData(): ArrayList<RecordData> {
        val result: ArrayList<RecordData> = ArrayList<RecordData>()
        // SparseArray iterates by index in ascending key order, so the copy comes out sorted by
        // id.
        for (index in 0..list.size() - 1) {
            result.add(list.valueAt(index))
        }
        LogUtil.d("Memory load all data ,size is " + result.size)
        return result
    }

    @Synchronized
    override fun removeAllData(): Boolean {
        list.clear()
        return true
    }
}
