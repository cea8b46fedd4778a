/*
 * Runs one asynchronous call against a URL factory and turns the server reply into a typed result
 * or an ApiError. enqueue picks a RestService by the factory's flags and performs the blocking
 * post or load on the AsyncTask thread pool. It then hands off to the executor from
 * RestLoaderFactory to call onLoad. onLoad converts the reply's data to D, found by reflection
 * from the subclass's type argument, and each call ends in one of onResponse or onError. The
 * worker fills the error fields on an exception, and onLoad reads them when no response arrived.
 */
package cn.prilafen.android.lib.base.net;

import android.os.AsyncTask;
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

import tnnetframework.http.UrlFactory;
import tnnetframework.tnclient.RestService;
import tnnetframework.tnobject.BaseServerResponse;

public abstract class ApiRequest<D extends Object> {


    /**
     * A fresh object reports code -1 and message "unknown" if a null reply arrives without an
     * exception; each later reply or exception overwrites these fields.
     */
    protected int mErrorCode = -1;

    protected boolean mSuccess = false;

    protected Object mErrorData = null;

    protected String mErrorMsg = "unknown";

    /**
     * Factories flagged isDnh or isBmManager get their service from BmServiceLocator; all others
     * use ServiceLocator.
     */
    protected RestService getRestService(UrlFactory factory) {
        RestService result = null;
        if (!factory.isDnh() && !factory.isBmManager()) {
            result = ServiceLocator.getInstance().getService(RestService.class);
        } else {
            result = BmServiceLocator.getInstance().getService(RestService.class);
        }
        return result;
    }

    /**
     * A null factory returns at once and no callback ever fires. The params are built on the
     * calling thread before the task is queued.
     */
    public void enqueue(final UrlFactory factory, Object requestData) {
        if (factory == null) {
            return;
        }
        final RestService restService = getRestService(factory);
        final Object params = RestLoaderFactory.buildRequestParams(factory, requestData);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new RequestTask(this) {
            @Override
            public void performRequest() {
                BaseServerResponse tnResponse = null;
                // Any exception is recorded in the stored fields and leaves tnResponse null, so
                // onLoad reports that failure.
                try {
                    if (factory.isPost()) {
                        tnResponse = restService.postData(factory, params);
                    } else {
                        tnResponse = restService.loadData(factory, params);
                    }
                } catch (Exception e) {
                    // 请求失败时以空响应回调
                    ApiRequest.this.mErrorCode = ExceptionMapper.toErrorCode(e);
                    ApiRequest.this.mErrorMsg = e.toString();
                    ApiRequest.this.mErrorData = null;
                }
                final BaseServerResponse finalResponse = tnResponse;
                RestLoaderFactory.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Once the task has no owner, the result is dropped and neither onResponse
                        // nor onError runs.
                        if (owner == null) {
                            return;
                        }
                        // A null reply is reported to ErrorReporter together with the URL before
                        // onLoad turns it into an error.
                        if (finalResponse == null) {
                            ErrorReporter.getInstance().report(factory.getUrl() + "接口data返回为空");
                        }
                        owner.onLoad(finalResponse);
                    }
                });
            }

        });
    }

    /**
     * Same flow as enqueue, except that the params come from RestLoaderFactory.buildRequestData
     * instead of buildRequestParams.
     */
    public void enqueueWithoutBase(final UrlFactory factory, Object requestData) {
        if (factory == null) {
            return;
        }
        final RestService restService = getRestService(factory);
        final Object params = RestLoaderFactory.buildRequestData(factory, requestData);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new RequestTask(this) {
            @Override
            public void performRequest() {
                BaseServerResponse tnResponse = null;
                try {
                    if (factory.isPost()) {
                        tnResponse = restService.postData(factory, params);
                    } else {
                        tnResponse = restService.loadData(factory, params);
                    }
                } catch (Exception e) {
                    // 请求失败时以空响应回调
                    ApiRequest.this.mErrorCode = ExceptionMapper.toErrorCode(e);
                    ApiRequest.this.mErrorMsg = e.toString();
                    ApiRequest.this.mErrorData = null;
                }
                final BaseServerResponse finalResponse = tnResponse;
                RestLoaderFactory.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (owner == null) {
                            return;
                        }
                        if (finalResponse == null) {
                            ErrorReporter.getInstance().report(factory.getUrl() + "接口data返回为空");
                        }
                        owner.onLoad(finalResponse);
                    }
                });
            }

        });
    }

    public void onLoad(BaseServerResponse response) {
        // A null response reports the stored fields, which hold the failure recorded by the
        // request.
        if (response == null) {
            ApiError res = new ApiError(mErrorCode, mErrorMsg, mErrorData);
            onError(res);
            LogUtils.error(RequestHelper.TAG, "---------response data -------\n " + res.toString());
            return;
        }
        // Copies the reply's status into the shared fields, so the ApiError built below carries
        // them. A later null reply without an exception also reuses them.
        mErrorCode = response.errorCode;
        mSuccess = response.success;
        mErrorData = response.errorData;
        mErrorMsg = response.msg;
        if (response.success) {
            Object data = null;
            try {
                // Null data skips conversion, so onResponse receives null rather than an error.
                if (response.data != null) {
                    data = JsonUtils.convert(response.data, getType());
                }
                LogUtils.debug(RequestHelper.TAG, "---------response data -------\n " + response.data);
            } catch (Exception e) {
                // A conversion failure is reported as code 900 with the reply's error data, and
                // onResponse is not called.
                ApiError res = new ApiError(900, "数据格式解析失败", mErrorData);
                LogUtils.error(RequestHelper.TAG, "---------response data -------\n " + response.data.toString());
                onError(res);
                return;
            }
            onResponse((D) data, response.isFromCache);
        } else {
            ApiError res = new ApiError(mErrorCode, mErrorMsg, mErrorData);
            LogUtils.error(RequestHelper.TAG, "---------response data -------\n " + res.toString());
            onError(res);
            // Only server-side failures, not null replies or parse errors, are also passed to
            // SaltManager, after onError has run.
            SaltManager.getInstance().handleError(res);
        }
    }

    public abstract void onResponse(D data, boolean isCache);

    public abstract void onError(ApiError error);


    /**
     * Example: for UserRequest extends ApiRequest<User>, the direct generic superclass is
     * ApiRequest<User>, so User is returned; SimpleRequest yields Object. The loop climbs past
     * plain intermediate classes. A chain that reaches raw ApiRequest has no type argument and
     * throws.
     */
    protected Type getType() {
        Class<?> subclass = getClass();
        Type type = subclass.getGenericSuperclass();
        while (type instanceof Class<?> && !type.equals(ApiRequest.class)) {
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
