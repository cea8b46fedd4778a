package cn.prilafen.android.weex.invoke;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls a method of the page that a Weex instance shows: the page gets the global event of that
 * name with the params, and answers through the callback. Without a rendered page the callback
 * gets an error at once.
 */
public class WeexInvoker {

    public interface InvokeCallback {
        /**
         * @param result an error ({"error": ...}), or null when the page answered
         * @param value  the page's answer
         */
        void onResult(JSONObject result, Object value);
    }

    public static void call(String method, Object params, InvokeCallback callback, WXSDKInstance instance) {
        if (instance == null || instance.getRootComponent() == null) {
            if (callback != null) {
                JSONObject error = new JSONObject();
                error.put("error", "no page to call " + method);
                callback.onResult(error, null);
            }
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("params", params);
        instance.fireGlobalEventCallback(method, data);
    }

    /** Nothing is kept for a page once its host is gone. */
    public static void release(Context context) {
    }
}
