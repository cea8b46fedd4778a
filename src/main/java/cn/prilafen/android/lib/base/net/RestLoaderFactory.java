package cn.prilafen.android.lib.base.net;

import android.content.Context;
import android.support.v4.content.Loader;

import java.util.Map;
import java.util.concurrent.Executor;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils2;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.lib.base.utils.BaseParamsUtils;
import tnnetframework.executor.CallbackExecutor;
import tnnetframework.http.UrlFactory;
import tnnetframework.tncache.CachedRestApiLoader;
import tnnetframework.tnclient.RestApiLoader;
import tnnetframework.tnclient.RestService;
import tnnetframework.tnobject.BaseServerResponse;

/**
 * Builds the request parameters and the Loaders that perform lib requests: a GET sends the JSON
 * as "?"-query, a POST as its body; cacheable GETs are kept under the ttl key for ttl ms.
 */
public class RestLoaderFactory {

    private static final Executor EXECUTOR = new CallbackExecutor();

    /** The executor that hands results back to the main thread. */
    public static Executor getExecutor() {
        return EXECUTOR;
    }

    private static RestService service(UrlFactory factory) {
        return factory.isDnh() || factory.isBmManager()
                ? BmServiceLocator.getInstance().getService(RestService.class)
                : ServiceLocator.getInstance().getService(RestService.class);
    }

    /** The request data with the common parameters added (the request's own keys win). */
    public static Object buildRequestParams(UrlFactory factory, Object requestData) {
        Map<String, String> params = JsonUtils.toMap(BaseParamsUtils.buildBaseParams());
        if (requestData != null) {
            params.putAll(JsonUtils.toMap(requestData));
        }
        return encode(factory, JsonUtils.toJson(params));
    }

    /** The request data alone. */
    public static Object buildRequestData(UrlFactory factory, Object requestData) {
        return encode(factory, requestData == null ? "{}" : JsonUtils.toJson(requestData));
    }

    private static Object encode(UrlFactory factory, String json) {
        LogUtils2.debug(RequestHelper.TAG, "url = " + factory.getUrl() + "\nrequestParams = " + json);
        return factory.isPost() ? json : "?" + AppUtils.urlEncode(json);
    }

    public static Loader<BaseServerResponse> createLoader(Context context, final UrlFactory factory, Object params,
            String ttlKey, long ttl, boolean enableCache) {
        final Object data = buildRequestParams(factory, params);
        RestService service = service(factory);
        if (!factory.isPost() && (factory.isCache() || factory.isOnlyCache())) {
            return new CachedRestApiLoader<BaseServerResponse, RestService>(context, service, ttlKey, ttl,
                    enableCache, factory.isOnlyCache()) {
                @Override
                public BaseServerResponse call() {
                    return service.loadData(factory, data);
                }
            };
        }
        return new RestApiLoader<BaseServerResponse, RestService>(context, service) {
            @Override
            public BaseServerResponse call() {
                return factory.isPost() ? service.postData(factory, data) : service.loadData(factory, data);
            }
        };
    }
}
