/*
 * Routes analytics work by message code on the looper passed in. Code 100 stores trace or page
 * events through StoreStrategy. Code 99 uploads current data via StaticsAgent and re-arms itself
 * every config.uploadInterval seconds. Code 101 starts that timer and posts persisted records.
 * Code 103 posts a single raw event straight away. Every post goes through
 * SendRequest.submitPostData, which blocks, so uploads hold up this looper's thread until they
 * finish.
 */
package com.alletor.apm.dispatch

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.google.protobuf.GeneratedMessageV3
import com.alletor.apm.Constants
import com.alletor.apm.StaticsAgent
import com.alletor.apm.StaticsService
import com.alletor.apm.event.PageNewEvent
import com.alletor.apm.event.TraceNewEvent
import com.alletor.apm.store.RecordData
import com.alletor.apm.store.StoreStrategy
import com.alletor.apm.utils.DataFactory
import com.alletor.apm.utils.LogUtil
import com.alletor.jarvis.messages.AppEventRawSchema
import com.alletor.jarvis.messages.AppRawMessageV2OuterClass

class DispatchHandler(looper:Looper?) : Handler(looper) {
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        LogUtil.d("收到消息 －》" + (msg?.what ?: 0))


        // A null message falls into the first branch and does nothing.
        val w = msg?.what
        when {
            w == null -> {}
            w == 100 -> {
                // Objects of any other type are ignored. The event's data is cast to
                // GeneratedMessageV3 before it is stored.
                val any = msg.obj
                if (any is TraceNewEvent) {
                    storeData(Constants.EVENT_TYPE.TYPE_DATA_EVENT.value, any.data as GeneratedMessageV3)
                } else if (any is PageNewEvent) {
                    storeData(Constants.EVENT_TYPE.TYPE_DATA_PAGE.value, any.data as GeneratedMessageV3)
                }
            }

            w == 99 -> {
                // While an upload is running, this request is skipped but rescheduled, so the
                // periodic loop continues.
                if(StaticsAgent.isUploading()){
                    LogUtil.d("正在上传数据，不响应此次上传请求")
                    startUploadMsg()
                    return
                }
                // In debug mode with uploadMessage off, neither an upload nor a reschedule
                // happens, so the 99 loop stops here.
                if(!StaticsService.config.mDebug || StaticsService.config.uploadMessage){
                    StaticsAgent.sendCurrentDataToServer()
                    startUploadMsg()
                }
            }

            w == 101 -> {
                // Arms the periodic upload first, then drains the persisted records.
                startUploadMsg()
                uploadPersistenceData()
            }

            w == 103 -> {
                // The builder starts empty. If obj is not a TraceNewEvent carrying an
                // AppEventRawMessage, an empty message is posted.
                val builder = AppRawMessageV2OuterClass.AppRawMessageV2.getDefaultInstance().toBuilder()
                val any = msg.obj
                if (any is TraceNewEvent) {
                    val event = any.data
                    if (event is AppEventRawSchema.AppEventRawMessage) {
                        builder.addEventLIst(event)
                    }

                }
                val request = SendRequest()



                request.submitPostData(builder.build().toByteArray(), object:SendRequest.SendCallback {
                    // On failure the event is not stored again.
                    override fun fail() {
                    }

                    override fun succeed() {
                        LogUtil.d("上传事件成功 ~")
                    }
                })
            }
        }
    }
    fun storeData(type:Int, data: GeneratedMessageV3?) {
        // Null data is dropped before logging or storing.
        data ?: return
        LogUtil.printData(data)
        val recordData = RecordData(type, data)
        StoreStrategy.addData(recordData)
    }

    /**
     * 上传兜底数据
     */
    private fun uploadPersistenceData() {
        // The callbacks run synchronously inside submitPostData. A failed post puts the records
        // back with addAll; a successful one clears them.
        val persistenceList = StoreStrategy.getPersistenceList()
        if (persistenceList.size == 0) {
            LogUtil.d("not data to upload~~")
            return
        }

        val msg = DataFactory.createNewEagleMessageData(persistenceList)
        try {
            val request = SendRequest()
            request.submitPostData(msg.toByteArray(), object:SendRequest.SendCallback {
                override fun fail() {
                    StoreStrategy.addAll(persistenceList)
                }

                override fun succeed() {
                    LogUtil.d("上传的类型" + persistenceList.size)
                    StoreStrategy.clearPersistenceData()
                }

            })
        }catch (t:Throwable){
            t.printStackTrace()
        }
    }
    /**
     * 上传普通数据
     */
    private fun startUploadMsg() {
        // Removing any pending 99 first leaves exactly one scheduled. For example, an
        // uploadInterval of 60 gives a delay of 60,000 ms.
        removeMessages(99)
        this.sendMessageDelayed(obtainMessage(99), StaticsService.config.uploadInterval * 1000.toLong())
    }

}
