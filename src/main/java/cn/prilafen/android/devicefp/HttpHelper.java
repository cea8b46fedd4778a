package cn.prilafen.android.devicefp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {


    /**
     * Both methods are invoked on the main thread through CallbackHandler.
     */
    public interface ResponseCallback {
        void onSuccess(JSONObject object);

        void onFailure(int type, String msg);
    }

    /**
     * Bound to the main looper, so it can be created from any thread. Only what 0 with a
     * JSONObject counts as success. Everything else, including what 0 with a string, goes to
     * onFailure with what as the code. A null callback drops the message.
     */
    private static class CallbackHandler extends Handler {
        private ResponseCallback callback;

        public CallbackHandler(ResponseCallback callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || callback == null) {
                super.handleMessage(msg);
                return;
            }
            if (msg.what == 0 && msg.obj instanceof JSONObject) {
                callback.onSuccess((JSONObject) msg.obj);
            } else {
                callback.onFailure(msg.what, String.valueOf(msg.obj));
            }
        }
    }

    /**
     * Fire and forget: both outcomes are ignored. debugEnabled switches to the test endpoint.
     */
    public static void reportLog(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("organization", DeviceFingerprint.getInstance().getOrganization());
            object.put("os", "android");
            object.put("sdkVersion", DeviceFingerprint.getInstance().getVersion());
            object.put("appVersion", DeviceInfo.getAppVersion(DeviceFingerprint.getInstance().getContext()));
            object.put("message", msg);
        } catch (JSONException e) {
            Logger.logError("JSONException");
        }
        String url = Logger.debugEnabled ? "http://test-log.example/log/collect" : "https://log.example/log/collect";
        HttpHelper.postJson(url, object, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject object) {

            }

            @Override
            public void onFailure(int type, String msg) {

            }
        });
    }

    /**
     * Returns at once and runs the request on a new thread per call. An empty url logs and returns
     * without invoking the callback. body is sent as its toString() in UTF-8.
     */
    public static void postJson(String url, Object obj, ResponseCallback callback) {
        final Object body = obj;
        final ResponseCallback callbackHttpHelper = callback;
        final CallbackHandler handler = new CallbackHandler(callbackHttpHelper);
        if (TextUtils.isEmpty(url)) {
            Logger.logError("url cannot be empty");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection hc = null;
                try {
                    URL u = new URL(url);
                    URLConnection conn = (URLConnection) NBSInstrumentation.openConnection(u.openConnection());
                    if (conn instanceof HttpsURLConnection) {
                        HttpsURLConnection https = (HttpsURLConnection) conn;
                        https.setHostnameVerifier(createHostnameVerifier());

                        SSLSocketFactory factory = createSocketFactory();
                        // setSSLSocketFactory throws on null. If createSocketFactory failed, the
                        // outer catch therefore reports a -1 failure.
                        https.setSSLSocketFactory(factory);

                    }
                    hc = (HttpURLConnection) conn;
                    hc.setRequestMethod("POST");
                    hc.setDoInput(true);
                    hc.setDoOutput(true);
                    hc.setUseCaches(false);
                    // Read and connect timeouts are both 10 seconds.
                    hc.setReadTimeout(1000 * 10);
                    hc.setConnectTimeout(1000 * 10);
                    hc.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    hc.connect();

                    String content = body.toString();
                    Logger.logDebug(content);
                    OutputStream os = hc.getOutputStream();
                    OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                    BufferedWriter bw = new BufferedWriter(osw);
                    bw.write(content);
                    bw.close();

                    // Any status other than 200 is reported as -1 without reading the body.
                    if (hc.getResponseCode() == 200) {
                        InputStream in = hc.getInputStream();
                        InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        String line = null;
                        StringBuilder str = new StringBuilder();
                        try {
                            while ((line = br.readLine()) != null) {
                                str.append(line);
                            }
                        } finally {
                            br.close();
                        }
                        // the response body is Base64-encoded JSON
                        byte[] decode = Base64.decode(str.toString(), Base64.DEFAULT);
                        // Decoded with the platform default charset.
                        String dec = new String(decode);
                        Logger.logDebug(dec);
                        JSONObject response = NBSJSONObjectInstrumentation.init(dec);
                        // A non-JSON body or a missing "success" key throws JSONException, which
                        // the catch turns into a -1 failure.
                        if (response != null && response.getBoolean("success")) {
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            message.obj = response;
                            message.sendToTarget();
                        } else {
                            Message message = handler.obtainMessage();
                            // The server's errorCode becomes the callback type and msg becomes its
                            // message.
                            int code = response.getInt("errorCode");
                            String msg = response.getString("msg");
                            message.what = code;
                            message.obj = msg;
                            message.sendToTarget();
                        }
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = -1;
                        message.obj = "http reqeust error";
                        message.sendToTarget();
                    }
                } catch (Exception e) {
                    // Exceptions surface as type -1 with the exception message. A null message
                    // reaches the callback as the string "null".
                    Message message = handler.obtainMessage();
                    message.what = -1;
                    message.obj = e.getMessage();
                    message.sendToTarget();
                    Logger.logError(e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (hc != null) {
                        hc.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Uses the platform default hostname verification.
     */
    private static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Returns null if setting up the TLS context fails.
     */
    private static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory ssl = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are verified
            sc.init(null, null, new SecureRandom());
            ssl = sc.getSocketFactory();

        } catch (Exception e) {

        }
        return ssl;
    }
}
