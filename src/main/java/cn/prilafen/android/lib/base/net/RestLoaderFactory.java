package cn.prilafen.android.lib.base.net;

import android.content.Context;
import android.support.v4.content.Loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.Executor;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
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

    /**
     * The request data's JSON object as it is (lists and objects included), with the common
     * parameters added where the request has no such key; while signed in they include the
     * user's token and phone number.
     */
    public static Object buildRequestParams(UrlFactory factory, Object requestData) {
        JsonObject params = toJsonObject(requestData);
        JsonObject common = toJsonObject(BaseParamsUtils.buildBaseParams());
        if (LoginFacade.isLogin()) {
            common.addProperty("token", LoginFacade.getToken());
            common.addProperty("phoneNumber", LoginFacade.getLoginPhone());
        }
        for (Map.Entry<String, JsonElement> entry : common.entrySet()) {
            if (!params.has(entry.getKey())) {
                params.add(entry.getKey(), entry.getValue());
            }
        }
        return encode(factory, params.toString());
    }

    /** The data's JSON object (a String is taken as JSON text); empty when it is none. */
    private static JsonObject toJsonObject(Object data) {
        if (data == null) {
            return new JsonObject();
        }
        try {
            JsonElement element = new JsonParser().parse(data instanceof String ? (String) data : JsonUtils.toJson(data));
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            LogUtils.error(RequestHelper.TAG, "request data is not a JSON object");
        }
        return new JsonObject();
    }

    /** The request data alone. */
    public static Object buildRequestData(UrlFactory factory, Object requestData) {
        return encode(factory, requestData == null ? "{}" : JsonUtils.toJson(requestData));
    }

    private static Object encode(UrlFactory factory, String json) {
        LogUtils.debug(RequestHelper.TAG, "url = " + factory.getUrl() + "\nrequestParams = " + json);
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
