/*
 * Two blocking HTTP helpers, so callers must run them off the main thread. postForm sends a raw
 * POST body over HttpURLConnection and returns the first line of the reply. uploadFile sends one
 * file as a multipart form through OkHttp and returns the whole body. Both connections are wrapped
 * by the NBS instrumentation, and both helpers log failures instead of throwing them.
 */
package com.prilafen.hhmall.utils;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;

@NBSInstrumented
public class HttpHelper {
    private static String CHARSET = "utf-8";
    public static String postForm(String urls,String param){
        String result="";
        BufferedReader reader=null;
        InputStreamReader isr=null;
        InputStream is=null;
        DataOutputStream os=null;
        HttpURLConnection urlConnection=null;
        try {
            URL url=new URL(urls);
            // The connection passes through NBSInstrumentation before use; connect and read
            // timeouts are both ten seconds.
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            urlConnection.setReadTimeout(10*1000);
            urlConnection.setConnectTimeout(10*1000);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Charset", CHARSET);
            urlConnection.setRequestProperty("connection", "keep-alive");
            //向服务器写入数据
            os=new DataOutputStream(urlConnection.getOutputStream());
            // writeBytes sends only the low eight bits of each char, so param must already be
            // ASCII, for example a URL-encoded form body.
            os.writeBytes(param);
            os.flush();
            is=urlConnection.getInputStream();
            isr = new InputStreamReader(is,"utf-8");
            reader = new BufferedReader(isr);
            // 只读取返回内容的第一行
            result = reader.readLine();
            LogUtils.error("MyCenterActivity","result=="+result);
        } catch (IOException e) {
            // Any IO failure, including an HTTP error status that makes getInputStream throw,
            // leaves result as the empty string.
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close and the connection disconnect.
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }
    public static String uploadFile(String url, File file,String fileName) {
        // Builds a new client on every call, with 300-second connect and read timeouts.
        OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(300L, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .build();
        // The file is labelled video/mp4 whatever it contains, and is sent under the form field
        // "file" with the given fileName.
        RequestBody body=RequestBody.create(MediaType.parse("video/mp4"),file);

        //服务器接受字段是file
        MultipartBody.Builder type= new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file",fileName,body);

        RequestBody requestBody=type.build();
        Request.Builder requestBuilder=new Request.Builder().url(url);
        Request request = requestBuilder.post(requestBody).build();
        try {
            Response response = NBSOkHttp3Instrumentation.newCall(okHttpClient, request).execute();
            // The body is read before the status check, so error replies are logged too; string()
            // consumes the body and can only be read once.
            String jsonString= response.body().string();
            Log.d("tag"," upload jsonString =" +jsonString);
            if (response.isSuccessful()) {
              return jsonString;
            } else {
                // A non-2xx reply becomes an exception that is caught below, so the caller just
                // gets an empty string.
                throw new Exception("upload error code " + response);
            }
        }catch (IOException e) {
            Log.d("tag","upload IOException " , e);
        } catch (JSONException e) {
            Log.d("tag","upload JSONException " , e);
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }
}
