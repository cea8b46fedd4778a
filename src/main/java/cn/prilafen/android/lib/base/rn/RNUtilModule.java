/*
 * Exposes native helpers to React Native JavaScript under the module name returned by getName.
 * Each @ReactMethod takes a JSON string from JavaScript and decodes it through RnUtil. It then
 * acts on the current Activity, the network layer or EventBus, and answers through the JavaScript
 * Callback using RnUtil's response helpers. EventBus registration follows the host lifecycle: the
 * module subscribes when the host resumes and unsubscribes when it pauses.
 */
package cn.prilafen.android.lib.base.rn;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.utils.JsonUtils;
import cn.prilafen.android.lib.base.common.utils.LogUtils;
import cn.prilafen.android.lib.base.net.ApiRequest;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.rn.bean.RNHttpUrlRequest;
import cn.prilafen.android.lib.base.rn.bean.RNPageRouterInfo;
import cn.prilafen.android.lib.base.router.UrlJumper;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.EventBus;

public class RNUtilModule extends ReactContextBaseJavaModule implements
        ActivityEventListener, LifecycleEventListener {

    private static final String TAG = "RNUtilModule";

    public RNUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods through this name, so renaming it breaks every existing
        // JavaScript caller.
        return "AndroidUtil";
    }

    @Override
    public void onHostResume() {
        LogUtils.debug(TAG, "onHostResume");
        // The isRegistered check keeps repeated resume calls from registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHostPause() {
        LogUtils.debug(TAG, "onHostPause");
        // Mirrors onHostResume so the module is not subscribed while the host is paused; the check
        // makes a pause without a prior resume harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHostDestroy() {
        LogUtils.debug(TAG, "onHostDestroy");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    }

    /**
     * Pushes a named event to JavaScript listeners through the device event emitter; a null
     * context or an empty name drops the event silently.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        if (reactContext != null && !TextUtils.isEmpty(eventName)) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }


    /**
     * 事件消息
     */
    @ReactMethod
    public void emitEventRN(String request, Callback callback) {
        LogUtils.debug(TAG, "call native method : emitEventRN, request:{}", request);
        // The callback is never invoked here: on bad or null JSON the decode yields null and the
        // method just returns, and on success the decoded request is only posted to EventBus
        // subscribers.
        NotificationRequest notificationRequest = RnUtil.decodeFromJson(request, NotificationRequest.class);
        if (notificationRequest == null) {
            return;
        }
        EventBus.getDefault().post(notificationRequest);
    }


    /**
     * RN关闭页面
     */
    @ReactMethod
    public void back(String request, Callback callback) {
        LogUtils.debug(TAG, "call native method : back, request:{}", request);
        // With no current Activity the caller gets an error reply with code 404; on success the
        // Activity is finished and the callback is not invoked.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            RnUtil.invokeErrorCallback(callback, 404);
            return;
        }
        activity.finish();
    }

    /**
     * 网络请求
     *
     * @param request request内容结构：type:'post','get',url:接口，data：参数
     */
    @ReactMethod
    public void httpRequest(String request, final Callback callback) {
        LogUtils.debug(TAG, "call native method : httpRequest, request:{}", request);

        RNHttpUrlRequest urlRequest = RnUtil.decodeFromJson(request, RNHttpUrlRequest.class);
        // A missing url is treated like a failed decode, answering with error code 404 before any
        // request is sent.
        if (urlRequest == null || TextUtils.isEmpty(urlRequest.url)) {
            RnUtil.invokeErrorCallback(callback, 404);
            return;
        }

        // onResponse forwards the request's own mSuccess, mErrorCode and mErrorMsg fields with the
        // response as data, while onError always reports failure with null data; both reach
        // JavaScript as the JSON string built by RnUtil.invokeCallback.
        ApiRequest<Object> adapter = new ApiRequest<Object>() {
            @Override
            public void onResponse(Object response, boolean cache) {
                RnUtil.invokeCallback(callback, mSuccess, mErrorCode, mErrorMsg, response);
            }

            @Override
            public void onError(ApiError errorState) {
                RnUtil.invokeCallback(callback, false, mErrorCode, mErrorMsg, null);
            }
        };

        // Only POST sets the flag: parseHttpMethod normalises the type, so 'post' becomes POST and
        // gives true, while 'put', 'delete', an empty type or an unknown one all give false.
        adapter.enqueue(
                RNApiConfig.getDirectUrlConstant(
                        urlRequest.url,
                        "POST".equals(RnUtil.parseHttpMethod(urlRequest.type))
                ),
                urlRequest.data);
    }

    @ReactMethod
    public void setLoading(String request) {
        // Wraps the raw request string, undecoded, in a notification named bf_loading for EventBus
        // subscribers; JavaScript gets no reply.
        EventBus.getDefault().post(new NotificationRequest("bf_loading", request));
    }

    /**
     * 页面跳转空间
     */
    @ReactMethod
    public void pageRouterUrl(String jsonParam, final Callback callback) {
        LogUtils.debug(TAG, "call native method : pageRoutUrl, parameter:{}", jsonParam);
        // An empty parameter returns without any callback, unlike the 404 replies below.
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }

        try {
            final RNPageRouterInfo info = JsonUtils.fromJson(jsonParam, RNPageRouterInfo.class);
            if (getCurrentActivity() == null || info == null || TextUtils.isEmpty(info.url)) {
                RnUtil.invokeErrorCallback(callback, 404);
                return;
            }
            // React methods run off the main thread, so the jump is posted to the UI thread; the
            // callback then reports whether UrlJumper handled the url, with 404 when it did not.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isHandled = UrlJumper.jump(getCurrentActivity(), info.url);
                    if (isHandled) {
                        RnUtil.invokeSuccessCallback(callback);
                    } else {
                        RnUtil.invokeErrorCallback(callback, 404);
                    }
                }
            });
        } catch (RuntimeException e) {
            // Parse failures from JsonUtils end here and are only logged; the callback is not
            // invoked.
            LogUtils.error(TAG, "url decode error!");
        }
    }


    @ReactMethod
    public void getNetWorkType(Callback callback) {
        // Passes the network type as it is, without the RNResponse JSON wrapper that the other
        // methods use.
        RnUtil.invokeCallback(callback, RNApiConfig.getsNetWorkType());
    }

}
