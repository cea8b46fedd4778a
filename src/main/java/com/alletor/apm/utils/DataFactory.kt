/*
 * Builds the combined protobuf upload message from stored records, and resolves host names to IP
 * addresses with an in-memory cache. createNewEagleMessageData walks the records in order and lets
 * addNewData put each payload into the page list or the event list of one builder. Null payloads
 * and unmatched types are skipped. The getHostIP pair either returns the host as given when the
 * app does its own DNS, or looks it up through InetAddress and keeps non-empty results in
 * mHostIpMap.
 */
package com.alletor.apm.utils

import android.text.TextUtils

import com.google.protobuf.GeneratedMessageV3
import com.alletor.apm.Constants
import com.alletor.apm.store.RecordData
import com.alletor.jarvis.messages.AppEventRawSchema
import com.alletor.jarvis.messages.AppPageRawSchema
import com.alletor.jarvis.messages.AppRawMessageV2OuterClass

import java.net.InetAddress
import java.util.HashMap

object DataFactory {

    private var mHostIpMap = HashMap<String, String>()

    fun createNewEagleMessageData(list: ArrayList<RecordData>): AppRawMessageV2OuterClass.AppRawMessageV2 {
        val builder = AppRawMessageV2OuterClass.AppRawMessageV2.getDefaultInstance().toBuilder()
        for (data in list) {
            val type = data.type
            val mData = data.data
            addNewData(type, mData, builder)
        }
        return builder.build()
    }

    private fun addNewData(type: Int, data: GeneratedMessageV3?,
                           builder: AppRawMessageV2OuterClass.AppRawMessageV2.Builder) {
        data ?: return
        // Each record's payload must be the message class that matches its type code, since it is
        // cast without a check.
        when (Constants.EVENT_TYPE.fromValue(type)) {
            //页面信息
            Constants.EVENT_TYPE.TYPE_DATA_PAGE ->
                builder.addPageList(data as AppPageRawSchema.AppPageRawMessage)
            //事件数据
            Constants.EVENT_TYPE.TYPE_DATA_EVENT ->
                builder.addEventLIst(data as AppEventRawSchema.AppEventRawMessage)
            else -> {
            }
        }
    }


    private fun getHostIP(appUseDNS: Boolean, host: String): String {
        if (!TextUtils.isEmpty(host)) {
            if (appUseDNS) {
                return host
            } else {
                if (mHostIpMap.containsKey(host)) {
                    return mHostIpMap.get(host) ?: ""
                } else {
                    val ip = getHostIP(host)
                    // Empty results from failed lookups are not cached, so the next call for the
                    // same host queries DNS again.
                    if (!TextUtils.isEmpty(ip)) {
                        mHostIpMap.put(host, ip)
                    }
                    return ip
                }
            }
        }
        return ""
    }


    private fun getHostIP(host: String): String {

        if (TextUtils.isEmpty(host)) {
            return ""
        }

        try {
            // getByName may block on a network lookup; any exception, such as an unknown host,
            // leads to the empty-string return below.
            val address: InetAddress? = InetAddress.getByName(host)
            if (address != null) {
                val ip: String? = address.hostAddress
                if (TextUtils.isEmpty(ip)) {
                    return ""
                }
                return ip!!
            }
        } catch (e: Exception) {
        }
        return ""
    }

}
