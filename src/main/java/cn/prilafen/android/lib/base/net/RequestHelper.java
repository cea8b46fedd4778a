/*
 * Entry points for sending requests. send runs a one-off SimpleRequest on a worker thread, while
 * the startLoader family runs the request through the activity's LoaderManager with optional
 * caching. Both paths deliver to a ResultCallback whose type argument decides what the data is
 * converted to. The loader path first runs handleErrorCode, so login-state errors show their
 * prompts before the callback sees them.
 */
package cn.prilafen.android.lib.base.net;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.error.ApiError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tnnetframework.http.UrlFactory;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.tnobject.CacheKeyHelper;

/**
 * 网络请求帮助类
 * <p>
 * 统一处理请求错误以及错误回调
 * </p>
 *
 */
public class RequestHelper {

    public static final String TAG = "c";

    public static void send(UrlFactory url, Object params, ResultCallback callback) {
        SimpleRequest request = new SimpleRequest(callback);
        request.enqueue(url, params);
    }

    /**
     * The cache key is the URL plus a key built from the params, but only for factories flagged
     * isCache; enableCache is always passed as false from here.
     */
    public static int startLoader(FragmentActivity activity, final UrlFactory factory, Object params,
            final ResultCallback callback) {
        String ttlKey = "";
        if (factory.isCache()) {
            ttlKey = factory.getUrl() + CacheKeyHelper.buildKey(params);
        }
        return startLoaderWithKey(activity, factory, params, ttlKey, false, callback);
    }

    public static int startLoaderWithKey(final FragmentActivity activity, final UrlFactory factory, Object params,
            String ttlKey, boolean enableCache, final ResultCallback callback) {
        // Default time-to-live of eight hours: 8 × 60 × 60 × 1000 = 28,800,000 ms.
        long ttl = 8 * 60 * 60 * 1000;
        return startLoaderWithTtl(activity, factory, params, ttlKey, ttl, enableCache, callback);
    }

    public static int startLoaderWithTtl(final FragmentActivity activity, final UrlFactory factory, final Object params,
            final String ttlKey, final long ttl,
            final boolean enableCache,
            final ResultCallback callback) {

        // Returns 0 without starting anything when there is no activity.
        if (activity == null) {
            return 0;
        }


        BaseLoaderCallback loaderCallback = new BaseLoaderCallback<Object>(activity, factory.getUrl()) {
            @Override
            public void onResponse(Object data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data, isCache);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (callback != null) {
                    // Runs before callback.onError, so for the codes it handles the message may
                    // already be blank when the callback reads it; a null callback skips both.
                    handleErrorCode(activity, error);
                    callback.onError(error);
                }
            }

            @Override
            public Loader<BaseServerResponse> createLoader() {
                return RestLoaderFactory.createLoader(activity.getApplicationContext(), factory, params, ttlKey,
                        ttl, enableCache);
            }

            @Override
            protected Type getType() {
                Type type = null;
                try {
                    type = resolveType(callback);
                } catch (Exception e) {
                    LogUtils.error(TAG, "Missing type parameter.");
                }
                // With a null or raw callback this falls back to the superclass walk, which for
                // this BaseLoaderCallback<Object> yields Object.
                return type == null ? super.getType() : type;
            }
        };
        // The callback's hash code serves as the loader id; restartLoader replaces any loader
        // already using that id, and the returned id is what cancelLoader expects.
        activity.getSupportLoaderManager().restartLoader(loaderCallback.hashCode(), null, loaderCallback);

        return loaderCallback.hashCode();
    }


    public static void cancelLoader(FragmentActivity activity, int id) {
        if (activity == null) {
            return;
        }
        activity.getSupportLoaderManager().destroyLoader(id);
    }

    /**
     * Example: new ResultCallback<List<Item>>() {} resolves to List<Item>. A null callback gives
     * null, and a raw anonymous ResultCallback throws, which both callers catch and log.
     */
    public static Type resolveType(Object callback) {
        if (callback == null) {
            return null;
        }
        Class<?> subclass = callback.getClass();
        Type type = subclass.getGenericSuperclass();
        while (type instanceof Class<?> && !type.equals(ResultCallback.class)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        return parameterizedType.getActualTypeArguments()[0];
    }

    /**
     * 针对特定的错误码单独进行处理，一般用于如下场景：
     * <ol>
     * <li>未登录或登录态失效，此时需要引导登录页面</li>
     * </ol>
     */
    private static void handleErrorCode(FragmentActivity activity, ApiError error) {
        if (activity == null || error == null) {
            return;
        }
        switch (error.getCode()) {
            // These three codes act only while a user is logged in: log out, clear the token, show
            // the login prompt with the server message, then blank the message.
            case 90030002:
            case 91030002:
            case 91030008:
                String msg = error.getMessage();
                if (LoginFacade.isLoggedIn()) {
                    LoginFacade.logout();
                    // 清空token
                    LoginFacade.setToken("");
                    PromptUtils.showLoginPrompt(activity, msg);
                    error.setMessage("");
                }
                break;
            // These two codes log out only when logged in, but always show the login-required
            // prompt and blank the message.
            case 91030004:
            case 91030005:
                if (LoginFacade.isLoggedIn()) {
                    LoginFacade.logout();
                    // 清空token
                    LoginFacade.setToken("");
                }
                PromptUtils.showLoginRequired(activity, error.getMessage());
                error.setMessage("");
                break;
            default:
                break;
        }
    }
}
