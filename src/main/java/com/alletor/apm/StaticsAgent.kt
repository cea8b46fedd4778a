package com.alletor.apm

import android.content.Context
import android.os.HandlerThread
import com.alletor.apm.dispatch.DispatchHandler
import com.alletor.apm.dispatch.SendRequest
import com.alletor.apm.store.StoreStrategy
import com.alletor.apm.utils.DataFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the APM client's work on its own thread: [DispatchHandler] stores what [StaticsService]
 * records and uploads it every `config.uploadInterval` seconds.
 */
object StaticsAgent {
    lateinit var context: Context

    private val uploading = AtomicBoolean(false)
    private var handler: DispatchHandler? = null

    /** Starts the dispatch thread; its first message uploads what earlier runs left stored. */
    @Synchronized
    fun start(context: Context) {
        this.context = context.applicationContext
        if (handler == null) {
            val thread = HandlerThread("statics-dispatch")
            thread.start()
            handler = DispatchHandler(thread.looper).also { it.sendEmptyMessage(101) }
        }
    }

    /** Hands a TraceNewEvent or PageNewEvent to the dispatch thread to store (100) or post (103). */
    fun dispatch(what: Int, event: Any) {
        handler?.let { it.sendMessage(it.obtainMessage(what, event)) }
    }

    fun isUploading(): Boolean = uploading.get()

    /** Posts every stored record in one message; on success they are removed from the store. */
    fun sendCurrentDataToServer() {
        val list = StoreStrategy.loadAllData()
        if (list.isEmpty()) {
            return
        }
        uploading.set(true)
        try {
            SendRequest().submitPostData(DataFactory.createNewEagleMessageData(list).toByteArray(),
                object : SendRequest.SendCallback {
                    override fun fail() {
                    }

                    override fun succeed() {
                        list.forEach { StoreStrategy.removeData(it) }
                    }
                })
        } finally {
            uploading.set(false)
        }
    }
}
