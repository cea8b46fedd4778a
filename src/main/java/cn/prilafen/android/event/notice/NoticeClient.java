/*
 * Posts a JSON payload to a configurable endpoint and reports the outcome through a callback. send
 * performs the whole request on the calling thread, then posts a Message to a ResultHandler bound
 * to the main looper, so onSuccess and onFailure run on the main thread. The target URL lives in
 * one static field that send, useTestServer, setNoticeUrl and replaceHost read or overwrite, so
 * changing it affects every later send.
 */
package cn.prilafen.android.event.notice;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@NBSInstrumented
public class NoticeClient {
    private static String noticeUrl = "https://api.event-service.example/usb-web/point/notice/v2/1/1";
    /**
     * Routes results by msg.what: 0 with a JSONObject payload is success, and anything else is
     * failure with the payload turned into text. For example, what 0 carrying a String, which a
     * server errorCode of 0 would produce, still reaches onFailure.
     */
    private static class ResultHandler extends Handler {

        private Callback2 listener;

        public ResultHandler(Callback2 listener) {
            super(Looper.getMainLooper());
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener the message falls through to default handling, so the result is
            // dropped.
            if (msg == null || listener == null) {
                super.handleMessage(msg);
            } else {
                if (msg.what == 0 && msg.obj instanceof JSONObject) {
                    listener.onSuccess((JSONObject) msg.obj);
                } else {
                    listener.onFailure(msg.what, String.valueOf(msg.obj));
                }
            }
        }
    }

    /**
     * 回调
     */
    public interface Callback2 {

        /**
         * 成功
         *
         * @param jsonObject 服务端处理的结果
         */
        void onSuccess(JSONObject jsonObject);

        /**
         * 失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFailure(int code, String msg);
    }

    public static void send(Object data, Callback2 callback) {
        send(noticeUrl, data, callback);
    }

    /**
     * Blocks the calling thread for connect, upload and response. Every failure inside the try is
     * reported with code -1, except a reply whose success flag is false, which carries the
     * server's errorCode.
     */
    public static void send(String url, Object data, Callback2 callback) {
        ResultHandler handler = new ResultHandler(callback);

        // An empty url returns before any message is posted, so the caller gets neither onSuccess
        // nor onFailure.
        if (TextUtils.isEmpty(url)) {
            EventLog.logError("url cannot be empty");
            return;
        }

        EventLog.logDebug(url);

        HttpURLConnection connection = null;
        try {
            URL mURL = new URL(url);
            // A URL whose connection is not an HttpURLConnection fails this cast and is reported
            // as -1 through the catch block.
            connection = (HttpURLConnection)NBSInstrumentation.openConnection(mURL.openConnection());
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // 不用缓存
            connection.setUseCaches(false);
            // 设置超时时间
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(10 * 1000);
            // 设置发送类型
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // 连接
            connection.connect();

            // 传输数据
            String dataStr = data.toString();
            EventLog.logDebug(dataStr);
            OutputStream out = connection.getOutputStream();
            OutputStreamWriter streamWriter = new OutputStreamWriter(out, "UTF-8");
            BufferedWriter bw = new BufferedWriter(streamWriter);
            bw.write(dataStr);
            // Closing the writer also closes the output stream, which completes the request body
            // before the response code is read.
            bw.close();

            // Only status 200 counts; any other code, including other 2xx values, becomes the -1
            // "http reqeust error" failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //同步时间
                CommonInfo.syncTime(connection.getHeaderField("Date"));
                //获取返回值
                InputStream in = connection.getInputStream();
                InputStreamReader streamReader = new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder builder = new StringBuilder();
                String temp = "";
                while ((temp = reader.readLine()) != null) {
                    builder.append(temp);
                }
                reader.close();
                EventLog.logDebug(builder.toString());

                JSONObject json = NBSJSONObjectInstrumentation.init(builder.toString());

                // success must hold a boolean; a missing key or another type throws, and the catch
                // turns that into code -1 with the exception message.
                if (json != null && (boolean) json.get("success")) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = json;
                    msg.sendToTarget();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = json.getInt("errorCode");
                    msg.obj = json.getString("msg");
                    msg.sendToTarget();
                }
            } else {
                //请求失败
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "http reqeust error";
                msg.sendToTarget();
            }
        } catch (Exception e) {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            msg.obj = e.getMessage();
            msg.sendToTarget();
            EventLog.logError(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Either branch replaces any URL set through setNoticeUrl or replaceHost with one of two fixed
     * endpoints.
     */
    public static void useTestServer(boolean enable) {
        if (enable) {
            noticeUrl = "http://10.32.16.111:10335/usb-web/point/notice/v2/1/1";
        } else {
            noticeUrl = "https://api.event-service.example/usb-web/point/notice/v2/1/1";
        }
    }

    /**
     * 设置埋点地址
     */
    public static void setNoticeUrl(String noticeUrl) {
        NoticeClient.noticeUrl = noticeUrl;
    }

    /**
     * 替换埋点的host
     */
    public static void replaceHost(String host) {
        // replaceFirst treats the old host as a regular expression and swaps its first match,
        // leaving scheme and path. For example, host a.example with argument b.example yields the
        // same URL on b.example.
        String oldHost = Uri.parse(noticeUrl).getHost();
        noticeUrl = noticeUrl.replaceFirst(oldHost, host);
    }
}
