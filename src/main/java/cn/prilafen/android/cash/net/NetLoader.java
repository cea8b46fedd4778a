/*
 * Entry point for running a request from an activity. It wraps the caller's ResponseCallback in an
 * anonymous BaseLoaderCallback, which creates its loader through LoaderFactory and forwards
 * results and errors. It takes the conversion type from the ResponseCallback's generic argument.
 * The loader is restarted under the callback's hashCode, and that value is returned as the request
 * id. deliverResponse later destroys the loader under the same id.
 */
package cn.prilafen.android.cash.net;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.net.error.ApiError;
import tnnetframework.http.UrlFactory;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.tnobject.CacheKeyBuilder;

public class NetLoader {
    public static final String TAG = "f";

    // 目前只考虑了get请求的缓存
    public static int loadData(FragmentActivity fragmentActivity, final UrlFactory urlFactory, Object body, final ResponseCallback callback) {
        // A cached request's key is the URL plus the body's key from CacheKeyBuilder. Uncached
        // requests use an empty key. Both paths pass cacheEnabled as false.
        if (urlFactory.isCache()) {
            String key = urlFactory.getUrl() + CacheKeyBuilder.build(body);
            return loadData(fragmentActivity, urlFactory, body, key, false, callback);
        }
        return loadData(fragmentActivity, urlFactory, body, "", false, callback);
    }

    public static int loadData(FragmentActivity fragmentActivity, final UrlFactory urlFactory, Object request, String cacheKey, boolean cacheEnabled, final ResponseCallback callback) {
        // The expiry argument is 28800*1000 = 28,800,000. It is computed in int arithmetic and
        // fits well within the int range.
        return loadDataWithExpiry(fragmentActivity, urlFactory, request, cacheKey, 28800*1000, cacheEnabled, callback);
    }

    public static int loadDataWithExpiry(final FragmentActivity fragmentActivity, final UrlFactory urlFactory, final Object request,
                                         final String cacheKey, final long expirHours, final boolean cacheEnabled, final ResponseCallback callback) {
        if (fragmentActivity == null) {
            // Returns 0 and starts nothing when there is no activity.
            return 0;
        }
        final BaseLoaderCallback loaderCallback = new BaseLoaderCallback<Object>(fragmentActivity, urlFactory.getUrl()) {
            @Override
            public Loader<BaseServerResponse> createLoader() {
                // The application context, not the activity, is given to the loader.
                return LoaderFactory.createLoader(fragmentActivity.getApplicationContext(), urlFactory, request, cacheKey, expirHours, cacheEnabled);
            }

            @Override
            public void onSuccess(Object o, boolean isCache) {
                // With a null callback, both the result and the error are dropped, and handleError
                // is skipped too.
                if (callback!=null) {
                    callback.onSuccess(o, isCache);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (callback != null) {
                    handleError(fragmentActivity, error);
                    callback.onError(error);
                }
            }

            @Override
            protected Type resolveResultType() {
                Type type = null;
                try {
                    type = NetLoader.resolveResultType(callback);
                } catch (Exception e) {
                    LogUtils.netError("Missing type parameter.");
                }
                return type == null ? super.resolveResultType() : type;
            }

        };
        // restartLoader replaces any running loader with the same id. A new callback object
        // therefore normally gets a new id from its hashCode.
        fragmentActivity.getSupportLoaderManager().restartLoader(loaderCallback.hashCode(), null, loaderCallback);
        return loaderCallback.hashCode();
    }

    /**
     * Same walk as in BaseLoaderCallback, but it stops at ResponseCallback. For example, new
     * ResponseCallback<User>(){} yields User, and a raw subclass throws.
     */
    public static Type resolveResultType(Object baseLoaderCallback) {
        if (baseLoaderCallback == null) {
            return null;
        }
        Type superClass = baseLoaderCallback.getClass().getGenericSuperclass();
        while (superClass instanceof Class && !superClass.equals(ResponseCallback.class)) {
            superClass = ((Class<?>) superClass).getGenericSuperclass();
        }
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }


    private static void handleError(FragmentActivity fragmentActivity, final ApiError error) {
        // Returns immediately when either the activity or the error is null.
        if (fragmentActivity == null || error == null) {
            return;
        }
        switch (error.getCode()) {
        }
    }

}
