package cn.prilafen.android.cash.net;

import cn.prilafen.android.cash.net.error.ApiError;

/**
 * Result of one NetLoader request. The answer's data is converted to T, read from the subclass's
 * type argument.
 */
public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T data, boolean isCache);

    public abstract void onError(ApiError error);
}
