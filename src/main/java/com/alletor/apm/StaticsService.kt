package com.alletor.apm

import android.content.Context
import android.content.Intent
import com.alletor.apm.event.PageNewEvent
import com.alletor.apm.event.TraceNewEvent
import com.alletor.apm.utils.CacheEvent
import com.alletor.apm.utils.getDeviceID
import com.alletor.jarvis.messages.AppEventRawSchema.AppEventRawMessage
import com.alletor.jarvis.messages.AppPageRawSchema.AppPageRawMessage

/**
 * The APM client's entry: page views and clicks become protobuf records that [StaticsAgent]
 * stores and uploads to [Config.serverUrl]. Nothing is recorded before [init].
 */
object StaticsService {

    class Config {
        /** Where the batches are POSTed. */
        var serverUrl: String = ""
        /** Seconds between uploads. */
        var uploadInterval: Long = 60
        /** In debug, uploads run only with [uploadMessage]. */
        var mDebug: Boolean = false
        var uploadMessage: Boolean = false
        var bizLine: String = ""
        var channel: String = ""
    }

    var config = Config()
        private set

    private var started = false
    private var deviceId = ""
    private var latitude = 0.0
    private var longitude = 0.0
    private var fingerPrint = ""
    private val openPages = HashMap<String, AppPageRawMessage.Builder>()
    private var currentPage = ""
    private var cacheEvent: CacheEvent? = null

    /** Starts recording and uploading; also starts the step counter (StepService). */
    @Synchronized
    fun init(context: Context, config: Config) {
        this.config = config
        deviceId = getDeviceID(context) ?: ""
        cacheEvent = CacheEvent(context.applicationContext)
        StaticsAgent.start(context)
        started = true
        context.startService(Intent(context, StepService::class.java).setAction("com.statics.risk"))
    }

    fun updatePosition(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    fun updateFingerPrint(fingerPrint: String?) {
        this.fingerPrint = fingerPrint ?: ""
    }

    @Synchronized
    fun onPageStart(pageUrl: String, pageId: String, enterTime: Int) {
        currentPage = pageUrl
        openPages[pageUrl] = AppPageRawMessage.newBuilder()
            .setPageUrl(pageUrl)
            .setPageId(pageId)
            .setEnterTime(enterTime)
            .setStartTime(System.currentTimeMillis())
    }

    /** Records the page view begun by [onPageStart]; a page that was not started is ignored. */
    @Synchronized
    fun onPageEnd(pageUrl: String) {
        val page = openPages.remove(pageUrl) ?: return
        if (!started) {
            return
        }
        page.setEndTime(System.currentTimeMillis())
            .setBizLine(config.bizLine)
            .setChannel(config.channel)
            .setLatitude(latitude)
            .setLongitude(longitude)
            .setFingerPrint(fingerPrint)
            .setDeviceId(deviceId)
        StaticsAgent.dispatch(100, PageNewEvent(page.build()))
    }

    @Synchronized
    fun onClickEvent(cmdId: String, refer: Int, cmdName: String) {
        if (!started) {
            return
        }
        val event = AppEventRawMessage.newBuilder()
            .setEventId(cmdId)
            .setParams(cmdName)
            .setRefer(refer)
            .setPageName(currentPage)
            .setBizLine(config.bizLine)
            .setChannel(config.channel)
            .setEventTime(System.currentTimeMillis())
            .setLatitude(latitude)
            .setLongitude(longitude)
            .setFingerPrint(fingerPrint)
            .setDeviceId(deviceId)
            .build()
        cacheEvent?.addList(event)
        StaticsAgent.dispatch(100, TraceNewEvent(event))
    }
}
