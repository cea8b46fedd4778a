/*
 * Starts API requests in one of two ways: a background enqueue that is not tied to any activity,
 * or a support LoaderManager tied to a FragmentActivity. The loader path builds a TripRestLoader,
 * logs request timing and forwards success and error to a ResultCallback. It also handles
 * login-expiry error codes before the callback sees them. The reply type used for parsing comes
 * from the callback's generic type argument via getObjectType. The returned loader id can be
 * passed to cancelRequest.
 */
package com.prilafen.hhmall.net;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.BaseLoaderCallback;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tnnetframework.http.UrlFactory;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.tnobject.CacheKeyHelper;

/**
 * Hh Mall request to server.
 */
public class HhMallWorkManager {
    public final static String LOG_TAG = "HhMallWorkManager";
    /**
     * These timing fields are static and shared by every loader request; they are set when a
     * loader is created and when a response arrives.
     */
    static long startTime;
    static long endTime;

    /**
     * Fire-and-forget form: the request runs without any callback, so its result is dropped.
     */
    public static void startRequest(UrlFactory url, Object input) {
        startRequest(url, input, null);
    }

    public static void startRequest(UrlFactory url, Object input, ResultCallback callBack) {
        new NewCommonEnqueueCallback(callBack).enqueue(url, input);
    }

    public static int startRequest(FragmentActivity context, UrlFactory url, Object input, ResultCallback callBack) {
        // Cacheable URLs get a key made of the URL followed by CacheKeyHelper's key for the input;
        // other URLs pass an empty key.
        if (url.isCache()) {
            String key = url.getUrl() + CacheKeyHelper.getKey(input);
            return startRequest(context, url, input, key, false, callBack);
        } else {
            return startRequest(context, url, input, "", false, callBack);
        }
    }

    public static int startRequest(FragmentActivity context, UrlFactory url, Object input, String cacheKey, ResultCallback callBack) {
        return startRequest(context, url, input, cacheKey, false, callBack);
    }

    public static int startRequest(FragmentActivity context, UrlFactory url, Object input, String cacheKey, long cacheTime, ResultCallback callBack) {
        return startRequest(context, url, input, cacheKey, cacheTime, false, callBack);
    }

    public static int startRequest(FragmentActivity context, UrlFactory url, Object input, String cacheKey, boolean queueTime, ResultCallback callBack) {
        // Uses TripRestLoader.VALID, 28800000 ms or eight hours, as the default cache lifetime.
        return startRequest(context, url, input, cacheKey, TripRestLoader.VALID, queueTime, callBack);
    }

    public static int startRequest(final FragmentActivity context, final UrlFactory url, final Object input, final String cacheKey, final long cacheTime, final boolean queueTime, final ResultCallback callBack) {
        // A return of 0 means no loader was started and no request was sent.
        if (context == null) {
            return 0;
        }
        // When a proxy is enabled, the request is refused and only a toast is shown.
        if (AppUtils.isProxyEnabled()) {
            PromptUtils.showToast(context, context.getString(R.string.lib_network_proxy));
            return 0;
        }
        BaseLoaderCallback loaderCallbacks = new BaseLoaderCallback<Object>(context, url.getUrl()) {
            @Override
            public Loader<BaseServerResponse> createLoader() {
                startTime = System.currentTimeMillis();
                LogUtils.debug("time", url.getUrl() + "create loader===" + startTime);
                return TripRestLoader.getRequestLoader(context.getApplicationContext(), url, input, cacheKey, cacheTime, queueTime);
            }

            @Override
            public void onResponse(Object result, boolean cacheValid) {
                endTime = System.currentTimeMillis();
                LogUtils.debug("time", url.getUrl() + " onResponse " + endTime);
                LogUtils.debug("time", url.getUrl() + " time interval " + (endTime - startTime) + "ms");
                if (callBack != null) {
                    callBack.onSuccess(result, cacheValid);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (callBack != null) {
                    // Runs before callBack.onError so the login handling can blank the error
                    // message that the callback then receives; it is skipped when there is no
                    // callback.
                    handleNotLogin(context, error);
                    callBack.onError(error);
                }
            }

            // Parses the reply into the callback's generic type argument, falling back to the base
            // type when the callback is null or declares no type argument.
            @Override
            protected Type getType() {
                Type type;
                try {
                    type = getObjectType(callBack);
                } catch (Exception e) {
                    type = null;
                    LogUtils.error(LOG_TAG, "Missing type parameter.");
                }
                if (type == null) {
                    type = super.getType();
                }
                return type;
            }
        };
        final LoaderManager loaderManager = context.getSupportLoaderManager();
        // The callback object's hash code serves as the loader id, and restartLoader replaces any
        // loader already using that id; the same id is returned for cancelRequest.
        loaderManager.restartLoader(loaderCallbacks.hashCode(), null, loaderCallbacks);
        return loaderCallbacks.hashCode();
    }

    public static void cancelRequest(FragmentActivity context, int loaderID) {
        if (context != null) {
            final LoaderManager loaderManager = context.getSupportLoaderManager();
            loaderManager.destroyLoader(loaderID);
        }
    }

    /**
     * 获取强制类型
     *
     * @param object the object is null, return null
     * @return Type data type object parameterized type T
     */
    public static Type getObjectType(Object object) {
        if (null == object) {
            return null;
        }
        Class clazz = object.getClass();
        Type type = clazz.getGenericSuperclass();
        // 沿父类向上查找，直到遇到带泛型参数的父类或ResultCallback
        while (type instanceof Class && !type.equals(ResultCallback.class)) {
            clazz = (Class) type;
            type = clazz.getGenericSuperclass();
        }
        // 进行强制类型转换
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        return type;
    }

    /**
     * 后台接口要处理单是重新登录错误
     *
     * @param activity fragment activity
     * @param error    api error
     */
    private static void handleNotLogin(FragmentActivity activity, ApiError error) {
        if (activity == null || error == null) {
            return;
        }
        // There are two groups of codes. The first logs out and shows the login dialog only when a
        // user is logged in. The second always shows the re-login dialog, logging out first if a
        // user is logged in.
        switch (error.getCode()) {
            case 9200001:
            case 90030002:
            case 91030002:
            case 91030008:
                if (LoginFacade.isLogin()) {
                    LoginFacade.logout();
                    // 清楚登录信息
                    LoginFacade.setLoginInfo("");
                    PromptUtils.showLoginDialog(activity, error.getErrorMsg());
                    // The message is shown by the dialog and then cleared, so the callback that
                    // runs next receives an empty message.
                    error.setErrorMsg("");
                }
                break;
            case 91030004:
            case 91030005:
                if (LoginFacade.isLogin()) {
                    LoginFacade.logout();
                    LoginFacade.setLoginInfo("");
                }
                PromptUtils.showReLoginDialog(activity, error.getErrorMsg());
                error.setErrorMsg("");
                break;
            default:
                break;
        }
    }
}
