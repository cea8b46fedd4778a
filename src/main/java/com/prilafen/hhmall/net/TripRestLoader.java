/*
 * Creates support-library loaders that run API calls through a RestService, and also offers a
 * direct file upload. The request data is built once, when the loader is created, from
 * HhMallApiRequestInterceptor's signed parameters. POST requests always get a plain RestApiLoader.
 * GET requests get a CachedRestApiLoader when the URL is marked cacheable or cache-only, and a
 * plain loader otherwise. The overloads fill in an empty or URL-based cache key, the VALID
 * lifetime and no queue time.
 */
package com.prilafen.hhmall.net;

import android.content.Context;
import android.support.v4.content.Loader;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.BmServiceLocator;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ServiceLocator;

import java.util.concurrent.Executor;

import tnnetframework.executor.CallbackExecutor;
import tnnetframework.http.UrlFactory;
import tnnetframework.tncache.CachedRestApiLoader;
import tnnetframework.tnclient.RestApiLoader;
import tnnetframework.tnclient.RestService;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.tnobject.CacheKeyHelper;
import tnnetframework.upload.UploadBody;

public class TripRestLoader {
    /**
     * Cache lifetimes in milliseconds: VALID is 8 hours, CACHE_LONG 7 days, CACHE_NORMAL 3 days,
     * CACHE_SHORT 1 day and CACHE_ONE_HOUR 1 hour.
     */
    public static final long VALID = 28800000L;
    public static final long CACHE_LONG = 604800000L;
    public static final long CACHE_NORMAL = 259200000L;
    public static final long CACHE_SHORT = 86400000L;
    public static final long CACHE_ONE_HOUR = 3600000L;
    /**
     * Shared callback executor, exposed through getHttpExecutor.
     */
    private static final Executor CALL_BACK_EXECUTOR = new CallbackExecutor();

    public static Loader<BaseServerResponse> getRequestLoader(Context context, UrlFactory url, Object input) {
        String cacheKey = "";
        // The key is built only for cacheable or cache-only URLs; otherwise it stays empty.
        if (url.isCache() || url.isOnlyCache()) {
            cacheKey = url.getUrl() + CacheKeyHelper.getKey(input);
        }
        return getRequestLoader(context, url, input, cacheKey, false);
    }

    public static Loader<BaseServerResponse> getRequestLoader(Context context, UrlFactory url, Object input, boolean queueTime) {
        // Unlike the overload above, this one builds the key regardless of the URL's cache flags.
        String key = url.getUrl() + CacheKeyHelper.getKey(input);
        return getRequestLoader(context, url, input, key, queueTime);
    }

    public static Loader<BaseServerResponse> getRequestLoader(Context context, UrlFactory url, Object input, String cacheKey) {
        return getRequestLoader(context, url, input, cacheKey, false);
    }

    public static Loader<BaseServerResponse> getRequestLoader(Context context, UrlFactory url, Object input, String cacheKey, long cacheTime) {
        return getRequestLoader(context, url, input, cacheKey, cacheTime, false);
    }

    public static Loader<BaseServerResponse> getRequestLoader(Context context, UrlFactory url, Object input, String cacheKey, boolean queueTime) {
        return getRequestLoader(context, url, input, cacheKey, VALID, queueTime);
    }

    public static Loader<BaseServerResponse> getRequestLoader(Context context, UrlFactory url, Object input, String cacheKey, long cacheTime, boolean queueTime) {
        if (url == null || context == null) {
            return null;
        }
        // URLs flagged isDnh use the service from BmServiceLocator; all other URLs use
        // ServiceLocator's service.
        RestService restService = url.isDnh() ? BmServiceLocator.getInstance().getService(RestService.class) : ServiceLocator.getInstance().getService(RestService.class);
        // Because the data is built here, values such as the login token and the signature are
        // fixed when the loader is created and are reused each time the loader calls the service.
        final Object data = getRequestData(url, input);
        // POST loaders take no cache key, cache time or queue flag, so POST replies are never
        // cached here.
        if (url.isPost()) {
            return getPostLoader(restService, data, context, url);
        } else {
            return getGetLoader(restService, data, context, url, cacheKey, cacheTime, queueTime);
        }
    }

    /**
     * 拼接请求数据，Get => params，POST=>JsonObject
     *
     * @param url
     * @return
     */
    public static Object getRequestData(UrlFactory url, Object data) {
        // A null URL gives null. If building throws, the params stay null and only the raw input
        // is logged.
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

    public static Executor getHttpExecutor() {
        return CALL_BACK_EXECUTOR;
    }

    /**
     * Upload file.
     *
     * @param url the api url
     * @param multipartTypedOutput file
     * @return the api response
     */
    public static BaseServerResponse upLoadFile(UrlFactory url, UploadBody multipartTypedOutput) {
        // Upload always uses ServiceLocator's service, whatever the URL's isDnh flag, and returns
        // null for a null URL or a failed upload.
        if (url == null) {
            return null;
        }
        RestService restService = ServiceLocator.getInstance().getService(RestService.class);
        BaseServerResponse response = null;
        try {
            response = restService.upLoadFile(url, multipartTypedOutput);
        } catch (Exception e) {
            LogUtils.error(RequestHelper.TAG, "upload error");
        }
        return response;
    }

    /**
     * 获取一个post的R请求
     *
     * @param restService the rest service
     * @param data        post data
     * @param context     Activity or Fragment
     * @param url         api url
     * @return
     */
    private static Loader<BaseServerResponse> getPostLoader(final RestService restService, final Object data, Context context, final UrlFactory url) {
        // service is the RestService given to the RestApiLoader constructor; call() posts the same
        // prebuilt data every time the loader runs.
        return new RestApiLoader<BaseServerResponse, RestService>(context, restService) {
            @Override
            public BaseServerResponse call() {
                return service.postData(url, data);
            }
        };
    }

    /**
     * 获取一个get请求
     *
     * @param restService the rest service
     * @param data        request data
     * @param context     Activity or Fragment
     * @param url         api url
     * @return
     */
    private static Loader<BaseServerResponse> getGetLoader(final RestService restService, final Object data, Context context, final UrlFactory url, String cacheKey, long cacheTime, boolean queueTime) {
        if (url.isCache() || url.isOnlyCache()) {
            // The last argument is true for cache-only URLs; cacheKey, cacheTime and queueTime are
            // passed through unchanged.
            return new CachedRestApiLoader<BaseServerResponse, RestService>(context, restService, cacheKey, cacheTime, queueTime, url.isOnlyCache()) {
                @Override
                public BaseServerResponse call() {
                    return service.loadData(url, data);
                }
            };
        } else {
            return new RestApiLoader<BaseServerResponse, RestService>(context, restService) {
                @Override
                public BaseServerResponse call() {
                    return service.loadData(url, data);
                }
            };
        }

    }
}
