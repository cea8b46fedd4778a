/*
 * Fetches the latest offline package description by posting the H5Params string as JSON and
 * returning the data field of the decoded reply as an H5Update. Each call builds its own OkHttp
 * client with no proxy, a 10-second connect timeout and a RetryInterceptor. The request runs
 * synchronously, so the calling thread blocks until the reply arrives or the call fails.
 */
package cn.prilafen.android.nereus.offline;

import cn.prilafen.android.nereus.interceptor.RetryInterceptor;
import cn.prilafen.android.nereus.model.H5JsonResponse;
import cn.prilafen.android.nereus.model.H5Params;
import cn.prilafen.android.nereus.model.H5Update;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@NBSInstrumented
public class RemoteUpdateFetcher {

    private String url;

    public RemoteUpdateFetcher(String url) {
        this.url = url;
    }

    /**
     * Posts the H5Params string to url and returns the data of the parsed reply. Returns null when
     * the call fails, isSuccessful() is false, the body can't be read or decoded, or parsing yields null, so
     * callers must handle null.
     */
    public H5Update fetchLatestUpdate() {
        // With RetryInterceptor(3), a non-successful reply is sent again at most once per call, on
        // top of OkHttp's own retry on connection failure.
        OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit()
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(true).connectTimeout(10, TimeUnit.SECONDS).addInterceptor(new RetryInterceptor(3))
                .build();

        RequestBody requestBody =  RequestBody.create(MediaType.parse("text/json; charset=utf-8"), H5Params.getParamsStr());
        Logger.logDebug(H5Params.getParamsStr());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call;
        Response response;
        H5JsonResponse realResponse;
        try {
            Logger.logDebug(url);
            call = NBSOkHttp3Instrumentation.newCall(okHttpClient, request);
            response = call.execute();
            // The unsuccessful response is closed before returning so its connection is released.
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                return null;
            }

            // string() reads the whole body and closes it, so this path needs no explicit close.
            String responseText = response.body().string();
            Logger.logDebug(responseText);
            realResponse = H5PackageReader.fromJson(responseText, H5JsonResponse.class);
            if (realResponse == null) {
                return null;
            }
            // data can itself be null, and callers see that the same way as a failure.
            return realResponse.data;
        } catch (IOException e) {
            Logger.logError("get latest json io error");
        } catch (RuntimeException e) {
            // Catches decode failures thrown by fromJson, which would otherwise escape because
            // they are not IOExceptions.
            Logger.logError("get latest json decode error");
        }
        return null;
    }

}
