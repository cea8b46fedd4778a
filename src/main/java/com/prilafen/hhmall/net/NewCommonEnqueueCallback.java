/*
 * Sends one API request without a loader. enqueue builds the request data on the calling thread,
 * runs the HTTP call on AsyncTask's thread pool, and then passes the response to onLoad on
 * RestLoaderFactory's executor. onResponse and onError forward results to an optional
 * ResultCallback, and getType takes the parse type from that callback's generic argument.
 */
package com.prilafen.hhmall.net;

import android.os.AsyncTask;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ApiRequest;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.RestLoaderFactory;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.report.ErrorReporter;

import java.lang.reflect.Type;

import tnnetframework.http.UrlFactory;
import tnnetframework.tnclient.RestService;
import tnnetframework.tnobject.BaseServerResponse;

public class NewCommonEnqueueCallback extends ApiRequest<Object> {

    private ResultCallback callBack;

    public NewCommonEnqueueCallback(ResultCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Object result, boolean cacheValid) {
        if (callBack != null) {
            callBack.onSuccess(result, cacheValid);
        }
    }

    @Override
    public void onError(ApiError error) {
        if (callBack != null) {
            callBack.onError(error);
        }
    }

    @Override
    public void enqueue(final UrlFactory url, Object input) {
        // A null URL drops the request silently, and no callback method is called.
        if (url == null) {
            return;
        }
        final RestService service = getRestService(url);
        // Parameters, including signature, token and location, are captured here when enqueue is
        // called, not when the request later runs.
        final Object data = getRequestData(url, input);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new CallbackRunnable (this) {
            @Override
            public void executeRun() {
                BaseServerResponse result = null;
                try {
                    if (url.isPost()) {
                        result = service.postData(url, data);
                    } else {
                        result = service.loadData(url, data);
                    }
                } catch (Exception e) {
                    LogUtils.error(RequestHelper.TAG, "url = " + url.getUrl() + " request failed: " + e);
                }
                final BaseServerResponse finalResult = result;
                RestLoaderFactory.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // callback is this request object, which was handed to CallbackRunnable's
                        // constructor above.
                        if (callback == null) {
                            return;
                        }
                        if (finalResult == null) {
                            ErrorReporter.getInstance().report(url.getUrl() + "接口data返回为空");
                        }
                        // onLoad receives the response even when it is null, after the empty
                        // response has been reported.
                        callback.onLoad(finalResult);
                    }
                });
            }
        });
    }

    /**
     * 拼接请求数据，Get => params，POST=>JsonObject
     *
     * @param url
     * @return
     */
    public static Object getRequestData(UrlFactory url, Object data) {
        // Same logic as TripRestLoader.getRequestData: POST gets the signed JSON string and GET
        // gets the encoded query string. An exception while building leaves the result null.
        Object params = null;
        if (url == null) {
            return params;
        }
        try {
            if (url.isPost()) {
                params = HhMallApiRequestInterceptor.getPostParamString(data, url);
            } else {
                params = HhMallApiRequestInterceptor.getParamString(data, url);
            }
        } catch (Exception e) {
        }
        LogUtils.debug(RequestHelper.TAG, "url = " + url.getUrl()
                + "\n" + "requestParams = " + JsonUtils.toJson(data));
        return params;
    }

    @Override
    protected Type getType() {
        Type type;
        try {
            // A callback without a resolvable type argument is logged, and the base type is used
            // instead.
            type = HhMallWorkManager.getObjectType(callBack);
        } catch (Exception e) {
            type = null;
            LogUtils.error(RequestHelper.TAG, "Missing type parameter.");
        }
        if (type == null) {
            type = super.getType();
        }
        return type;

    }
}
