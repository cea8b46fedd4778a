/*
 * Receives one request's outcome: either the data, converted to the type argument D, or an
 * ApiError.
 */
package cn.prilafen.android.lib.base.net;

import cn.prilafen.android.lib.base.net.error.ApiError;

/**
 * 结果回调
 *
 * @param <D> 回调结果中data部分的类型
 */
public abstract class ResultCallback<D> {
    public abstract void onSuccess(D data, boolean isCache);

    public abstract void onError(ApiError error);
}
