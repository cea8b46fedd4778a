/*
 * Buffers app event messages in memory and appends them in batches, as text lines, to a file in
 * the app's external cache directory. addList queues an event and, unless a batch write is
 * running, calls saveCache. saveCache snapshots the list, clears it and hands the copy to one
 * background thread, which formats each event as space-separated fields and passes the text to
 * writeTxtFile. The volatile isUpLoading flag is set before that hand-off and cleared after the
 * write. Events added in the meantime stay in the list until a later addList call.
 */
package com.alletor.apm.utils

import android.content.Context

import com.alletor.jarvis.messages.AppEventRawSchema.AppEventRawMessage

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CacheEvent constructor(mContext: Context) {
    val fileName = "event.txt"
    var threadPool: ExecutorService = Executors.newSingleThreadExecutor()
    var list = ArrayList<AppEventRawMessage>()
    val file = File(fileName)
    lateinit var mContext: Context
    @Volatile var isUpLoading = false

    init {
        this.mContext = mContext
    }

    fun addList(event: AppEventRawMessage){
        list.add(event)
        if(isUpLoading){
            return
        }else{
            saveCache()
        }
    }

    // Once more than 10 events are queued, writes them to the cache file on the background thread
    fun saveCache(){
        if (list.size > 10) {
            isUpLoading = true
            // Copying before clearing lets new events build up in list while the task reads only
            // its own snapshot; with 11 queued, all 11 go to the task and list restarts at 0.
            val tempList = ArrayList(list)
            list.clear()
            threadPool.execute {
                val sb = StringBuilder()
                for (event in tempList) {
                    if (event == null) {
                        continue
                    }
                    sb.append(event.eventId).append(" ")
                        .append(event.params).append(" ")
                        .append(event.bizLine).append(" ")
                        .append(event.channel).append(" ")
                        .append(event.pageName).append(" ")
                        .append(event.phone).append("\n")
                }
                writeTxtFile(sb.toString())
                // The flag is cleared even when the write failed, because writeTxtFile catches its
                // own exceptions.
                isUpLoading = false
            }
        }
    }

    @Throws(IOException::class)
    fun createFile(filePath: String, fileName: String): Boolean {
        val file = File(filePath + "/" + fileName)
        return if (!file.exists()) {
            file.createNewFile()
            true
        } else {
            false
        }
    }

    fun writeTxtFile(content: String) {
        try {
            val path = mContext.externalCacheDir.path + "/" + fileName
            val f = File(path)
            if(!f.exists()){
                f.createNewFile()
            }
            // Append mode adds each batch after the earlier ones instead of replacing the file.
            val fos = FileWriter(path, true)
            fos.use { it.write(content) }
        } catch (e: Exception) {
            LogUtil.e("write statics error")
        }
    }
}
