/*
 * Posts a byte array synchronously to config.serverUrl and reports the outcome. The connection is
 * opened through NBSInstrumentation and sends an octet-stream body with fixed src and biz headers.
 * Only a 200 or 201 status counts as success: it calls succeed and returns true. Every other
 * status or exception calls fail and returns false.
 */
package com.alletor.apm.dispatch

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.alletor.apm.StaticsService
import com.alletor.apm.utils.LogUtil

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL

@NBSInstrumented
class SendRequest {
    /**
     * fail runs for any non-200/201 status or any caught exception. succeed runs only after a 200
     * or 201.
     */
    interface SendCallback {
        fun fail()
        fun succeed()
    }

    fun submitPostData( bytes: ByteArray, callback: SendCallback?): Boolean {

        var httpConn : HttpURLConnection? = null
        try {
            val url = URL(StaticsService.config.serverUrl)
            val conn = url.openConnection()
            // The plain connection is wrapped by the instrumentation library, then cast to
            // HttpURLConnection.
            httpConn = NBSInstrumentation.openConnection(conn) as HttpURLConnection

            // Connecting and each read of the response wait at most 10,000 ms.
            httpConn.connectTimeout = 10 * 1000
            httpConn.readTimeout = 10 * 1000

            httpConn.doInput = true
            // doOutput must be true before outputStream can be used to write the request body.
            httpConn.doOutput = true

            httpConn.requestMethod = "POST"
            httpConn.useCaches = false
            httpConn.setRequestProperty("Content-Type", "application/octet-stream;charset=utf-8")
            httpConn.setRequestProperty("src", "1")
            httpConn.setRequestProperty("biz", "03")

            val os = DataOutputStream(httpConn.outputStream)
            os.write(bytes)
            os.flush()
            os.close()

            // Reading responseCode sends the request and blocks until the status line arrives or
            // readTimeout expires.
            val statusCode = httpConn.responseCode

            when(statusCode) {
                // Any other status, such as 204 or 302, falls through to the failure path.
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> {
                    callback?.succeed()
                    return true
                }
            }
        } catch (e: Exception) {
            LogUtil.e("upload exception ->" + e.message)
            e.printStackTrace()
        } finally {
            // This also runs on the success return, so the connection is always released.
            httpConn?.disconnect()
        }
        // Any other status or an exception ends here, after the connection is closed
        callback?.fail()
        return false
    }

}
