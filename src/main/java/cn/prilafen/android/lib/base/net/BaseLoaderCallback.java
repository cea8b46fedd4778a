/*
 * Adapts a LoaderManager loader that yields a BaseServerResponse into typed callbacks.
 * onCreateLoader delegates to the subclass's createLoader, and onLoadFinished converts the reply's
 * data to D, then calls onResponse or onError. When the context is a FragmentActivity, the loader
 * is destroyed on its first finished result, so the manager does not deliver it again. D is read
 * by reflection from the subclass's type argument, as in ApiRequest.
 */
package cn.prilafen.android.lib.base.net;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.net.bean.BaseOutput;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.salt.SaltManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import tnnetframework.tnclient.RestApiLoader;
import tnnetframework.tnobject.BaseServerResponse;

/**
 * @param <D> 类型参数
 */

public abstract class BaseLoaderCallback<D extends Object> implements LoaderManager.LoaderCallbacks<BaseServerResponse> {

    /**
     * Start at -1 and null and are overwritten from each reply; a null reply keeps whatever error
     * data was stored before.
     */
    protected int mErrorCode = -1;

    protected boolean mSuccess = false;

    protected Object mErrorData = null;

    private Context mContext;

    private String mUrl;

    private int mLoaderId;

    public BaseLoaderCallback() {
    }

    /**
     * The context serves only to reach the activity's loader manager and the url only appears in
     * log lines; the no-argument constructor leaves both null, which skips the destroy step.
     */
    public BaseLoaderCallback(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public Loader<BaseServerResponse> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    @Override
    public void onLoadFinished(Loader<BaseServerResponse> loader, BaseServerResponse response) {
        if (loader == null) {
            return;
        }
        // Kept for getLoaderId even when the loader is not destroyed.
        mLoaderId = loader.getId();
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(mLoaderId);
        }
        if (response == null) {
            // Only a RestApiLoader exposes its exception, so other loaders keep the previous error
            // code, -1 on a fresh callback.
            if (loader instanceof RestApiLoader) {
                mErrorCode = ExceptionMapper.toErrorCode(((RestApiLoader) loader).getException());
            }
            // The message is a fixed string, not taken from any reply.
            ApiError res = new ApiError(mErrorCode, "\u8bf7\u6c42\u5931\u8d25\uff0c\u5efa\u8bae\u60a8\u7a0d\u540e\u91cd\u8bd5", mErrorData);
            onError(res);
            LogUtils.error(RequestHelper.TAG, "url = " + mUrl + "\n" + "response = " + res.toString());
            return;
        }
        mErrorCode = response.errorCode;
        mSuccess = response.success;
        mErrorData = response.errorData;
        if (response.success) {
            LogUtils.debug(RequestHelper.TAG, "url = " + mUrl + "\n" + "response = " + response.data);
            Object data = null;
            try {
                if (response.data != null) {
                    data = JsonUtils.convert(response.data, getType());
                }
            } catch (Exception e) {
                LogUtils.error(RequestHelper.TAG, e.toString());
                // A conversion failure becomes code 900 and is also sent to ErrorReporter, which
                // ApiRequest does not do in this case.
                ApiError res = new ApiError(900, "数据格式解析失败", mErrorData);
                LogUtils.error(RequestHelper.TAG,
                        "---------response data -------\n " + response.data.toString());
                onError(res);
                ErrorReporter.getInstance().report(e);
                return;
            }
            onResponse((D) data, response.isFromCache);
        } else {
            // When the server sent no errorData, the reply's data is passed as the error data
            // instead.
            if (response.errorData == null) {
                mErrorData = response.data;
            }
            LogUtils.debug(RequestHelper.TAG, "url = " + mUrl + "\n" + "response = " + response.toString());
            ApiError res = new ApiError(mErrorCode, response.msg, mErrorData);
            onError(res);
            SaltManager.getInstance().handleError(res);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseServerResponse> loader) {
    }

    public int getLoaderId() {
        return mLoaderId;
    }


    public abstract void onResponse(D data, boolean isCache);

    public abstract void onError(ApiError error);

    public abstract Loader<BaseServerResponse> createLoader();

    protected Type getType() {
        Class<?> subclass = getClass();
        Type type = subclass.getGenericSuperclass();
        // Same walk as ApiRequest.getType, stopping at BaseLoaderCallback; the callback built in
        // RequestHelper overrides this method to read the ResultCallback's type instead.
        while (type instanceof Class<?> && !type.equals(BaseLoaderCallback.class)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        return parameterizedType.getActualTypeArguments()[0];
    }

    private boolean verifySign(BaseOutput baseOutput) {
        if (baseOutput == null || TextUtils.isEmpty(baseOutput.sign) || TextUtils.isEmpty(baseOutput.randomForSign)) {
            return false;
        }
        HashMap<String, String> inputMap = new HashMap<String, String>();
        inputMap.put("respParams", baseOutput.respParams);
        inputMap.put("randomForSign", baseOutput.randomForSign);
        String salt = "YOUR_SIGN_SALT";
        String sign = SignUtils.sign(inputMap, salt);
        if (baseOutput.sign.equals(sign)) {
            return true;
        }
        return false;
    }
}
