/*
 * Stand-in for the APM agent's OkHttp 3 wrapper (com.networkbench agent; no registry serves it):
 * it hands on to OkHttp. With the setting `hhmall.server`, each request goes to the stand-in
 * server instead of the host that the code names (server.ServerSetting).
 */
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ServerSetting;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(ServerSetting.redirect(chain.request()));
            }
        });
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(ServerSetting.redirect(request));
    }
}
