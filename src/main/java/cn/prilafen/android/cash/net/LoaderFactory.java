/*
 * Builds the loader for one request. It first encodes the parameters: a Base64 body for POST or a
 * query string for GET. It then returns a RestApiLoader for POST and uncached GET, or a
 * CachedRestApiLoader when the URL factory asks for caching. The encoded parameters are computed
 * once here and captured by the anonymous loaders, so every call() sends the same value.
 */
package cn.prilafen.android.cash.net;

import android.content.Context;
import android.support.v4.content.Loader;

import java.util.concurrent.Executor;

import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;
import tnnetframework.executor.DefaultExecutor;
import tnnetframework.http.UrlFactory;
import tnnetframework.tncache.CachedRestApiLoader;
import tnnetframework.tnclient.RestApiLoader;
import tnnetframework.tnclient.RestService;
import tnnetframework.tnobject.BaseServerResponse;

public class LoaderFactory {
    private static final Executor executor = new DefaultExecutor();

    public static Loader<BaseServerResponse> createLoader(Context context, final UrlFactory urlFactory,
                                                          final Object request, final String cacheKey, final long expirHours, boolean cacheEnabled) {
        // A null return passes through onCreateLoader unchanged to the loader manager.
        if (urlFactory == null || context == null) {
            return null;
        }
        final RestService service = ServiceLocator.getInstance().create(RestService.class);
        final Object requestParams = buildRequestParams(urlFactory, request);

        if (urlFactory.isPost()) {
            return createPostLoader(service, requestParams, context, urlFactory);
        } else {
            return createGetLoader(service, requestParams, context, urlFactory, cacheKey, expirHours, cacheEnabled);
        }
    }

    /**
     * The JSON is used only for the debug log. The actual parameters come from HeaderInterceptor.
     */
    public static Object buildRequestParams(UrlFactory urlFactory, Object request) {
        if (urlFactory == null) {
            return null;
        }
        Object bodyObj = null;
        String json = null;
        // Any exception from serialization or encoding is caught without being rethrown. That
        // leaves the result null, and the request proceeds with no parameters.
        try {
            json = JsonUtils.toJson(request);
            if (urlFactory.isPost()) {
                bodyObj = HeaderInterceptor.encodeParams(request, urlFactory.getUrl());
            } else {
                bodyObj = HeaderInterceptor.buildQueryString(request, urlFactory.isWithExtendParams(), urlFactory.getUrl());
            }
        } catch (Exception e) {
        }
        LogUtils.debug(NetLoader.TAG, "url = " + urlFactory.getUrl() + "\n"
                + "requestParams = " + json);
        return bodyObj;
    }

    private static Loader<BaseServerResponse> createPostLoader(final RestService service,
                                                               final Object requestParams, Context context, final UrlFactory urlFactory) {
        return new RestApiLoader(context, service) {
            @Override
            public Object call() {
                // call() only delegates to execute(), which posts the captured parameters through
                // the shared RestService.
                return execute();
            }

            public BaseServerResponse execute() {
                return ((RestService) service).postData(urlFactory, requestParams);
            }
        };
    }

    private static Loader<BaseServerResponse> createGetLoader(final RestService service,
                                                              final Object requestParams, Context context, final UrlFactory urlFactory,
                                                              final String cacheKey, final long expirHours, boolean cacheEnabled) {
        // Either the cache or the cache-only flag selects the cached loader. The cache-only flag
        // is also passed on to it, together with the caller's key, expiry and enabled flag.
        if (!urlFactory.isCache() && !urlFactory.isOnlyCache()) {
            return new RestApiLoader(context, service) {
                @Override
                public Object call() {
                    return execute();
                }

                public BaseServerResponse execute() {
                    return ((RestService) service).loadData(urlFactory, requestParams);
                }
            };
        } else {
            return new CachedRestApiLoader(context, service, cacheKey, expirHours, cacheEnabled, urlFactory.isOnlyCache()) {
                @Override
                public Object call() {
                    return execute();
                }

                public BaseServerResponse execute() {
                    return ((RestService) service).loadData(urlFactory, requestParams);
                }
            };
        }
    }
}
