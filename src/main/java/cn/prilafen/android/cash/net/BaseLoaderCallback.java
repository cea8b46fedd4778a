/*
 * Turns a support-library loader's raw result into a typed success or error callback. The loader
 * manager calls onCreateLoader, which hands off to the subclass's createLoader. When loading
 * finishes, deliverResponse destroys the loader, copies the status fields from the response into
 * the protected fields, and then does one of two things: it converts the data through JsonUtils
 * into the type from the subclass's generic argument, or it builds an ApiError. These fields are
 * instance state, so a later null response reports whatever values an earlier delivery left
 * behind.
 */
package cn.prilafen.android.cash.net;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.net.error.ApiError;
import tnnetframework.tnobject.BaseServerResponse;

/**
 * The LoaderCallbacks interface is implemented raw, so onLoadFinished receives a plain Object and
 * casts it to BaseServerResponse.
 */
public abstract class BaseLoaderCallback<D> implements LoaderManager.LoaderCallbacks {
    /**
     * These defaults (message "unknown", code -1, no data) are what a null response reports when
     * no earlier response has overwritten them.
     */
    protected String errorMessage = "unknown";
    protected int errorCode = -1;
    protected boolean success = false;
    protected Object errorData = null;
    private int loaderId;
    private Context context;
    private String url;

    public BaseLoaderCallback() {
    }

    public BaseLoaderCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public abstract void onError(ApiError error);

    public abstract void onSuccess(D result, boolean isCache);

    @Override
    public Loader<BaseServerResponse> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    public abstract Loader<BaseServerResponse> createLoader();

    @Override
    public void onLoadFinished(Loader loader, Object response) {
        deliverResponse(loader, (BaseServerResponse) response);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    public void deliverResponse(Loader<BaseServerResponse> loader, BaseServerResponse response) {
        if (loader == null) {
            return;
        }
        loaderId = loader.getId();
        // Destroying the loader by its id after delivery keeps the manager from delivering the
        // same result again. The no-argument constructor leaves context null, so nothing is
        // destroyed in that case.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getSupportLoaderManager().destroyLoader(loaderId);
        }
        if (response == null) {
            // The fixed message replaces the stored one only while the loader still has a context.
            // Otherwise the previous or default message is kept.
            if (loader.getContext() != null) {
                errorMessage = "网络异常";
            }
            ApiError error = new ApiError(errorCode, errorMessage, errorData);
            onError(error);
            LogUtils.error(NetLoader.TAG, "url = " + url + "\nresponse = " + error.toString());
            return;
        }
        errorCode = response.errorCode;
        success = response.success;
        errorData = response.errorData;
        errorMessage = response.msg;
        if (response.success) {
            LogUtils.debug(NetLoader.TAG, "url = " + url + "\nresponse = " + response.data);
            D result = null;
            try {
                // Null data skips conversion, and onSuccess is called with a null result.
                if (response.data != null) {
                    result = (D) JsonUtils.convert(response.data, resolveResultType());
                }
            } catch (Exception e) {
                LogUtils.error(NetLoader.TAG, e.toString());
                // A failed conversion is reported as code 900, keeping the server's message and
                // error data.
                onError(new ApiError(900, errorMessage, errorData));
                return;
            }
            onSuccess((D) result, response.isFromCache);
        } else {
            // On a failed response, the payload stands in for missing error data, so callers still
            // receive whatever the server returned.
            if (response.errorData == null) {
                errorData = response.data;
            }
            LogUtils.debug(NetLoader.TAG, "url = " + url + "\nresponse = " + response.toString());
            onError(new ApiError(errorCode, errorMessage, errorData));
        }
    }


    /**
     * Walks up the generic superclass chain until it reaches a parameterized type, then returns
     * that type's first argument. For example, an anonymous new BaseLoaderCallback<User>() yields
     * User. A raw subclass ends on BaseLoaderCallback.class and throws.
     */
    protected Type resolveResultType() {
        Type superClass = getClass().getGenericSuperclass();
        while (superClass instanceof Class && !superClass.equals(BaseLoaderCallback.class)) {
            superClass = ((Class<?>) superClass).getGenericSuperclass();
        }
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }


}
