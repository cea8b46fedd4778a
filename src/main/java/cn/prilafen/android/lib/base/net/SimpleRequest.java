/*
 * Forwards an ApiRequest's outcome to a ResultCallback and does nothing for either outcome when
 * the callback is null.
 */
package cn.prilafen.android.lib.base.net;

import java.lang.reflect.Type;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.error.ApiError;

/**
 * 用于异步请求的请求对象，结果转发给回调
 *
 */
public class SimpleRequest extends ApiRequest<Object> {
    private ResultCallback callback;

    public SimpleRequest(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object data, boolean isFromCache) {
        if (callback != null) {
            callback.onSuccess(data, isFromCache);
        }
    }

    @Override
    public void onError(ApiError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    protected Type getType() {
        Type type = null;
        try {
            type = RequestHelper.resolveType(callback);
        } catch (Exception e) {
            LogUtils.error(RequestHelper.TAG, "Missing type parameter.");
        }
        // Conversion targets the callback's type argument; with a null or raw callback it falls
        // back to ApiRequest's walk, which yields Object for this class.
        return type == null ? super.getType() : type;
    }

}
