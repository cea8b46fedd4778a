/*
 * Converts between React Native's JSON strings and native values, and builds the replies sent back
 * through bridge callbacks. Most reply helpers funnel into the five-argument invokeCallback. It
 * wraps the success flag, error code, message and data in an RNResponse and sends it as one JSON
 * string. The two-argument invokeCallback passes its data unwrapped. The encode and decode helpers
 * catch their own errors, returning an empty string or null, so callers check the result instead
 * of catching.
 */
package cn.prilafen.android.lib.base.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.utils.JsonUtils;
import cn.prilafen.android.lib.base.common.utils.LogUtils;
import cn.prilafen.android.lib.base.rn.bean.RNResponse;

import com.facebook.react.bridge.Callback;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * rn 相关工具类
 */

public class RnUtil {
    private static final String LOG_TAG = "RnUtil";

    private RnUtil() {
    }

    /**
     * 把RN传递过来的Method 转成Http 的 Method
     *
     * @param rnHttpMethod 'POST', 'post', 'GET', 'get'
     * @return GET, POST, PUT or DELETE
     */
    public static String parseHttpMethod(String rnHttpMethod) {
        // Null or empty input defaults to GET.
        if (TextUtils.isEmpty(rnHttpMethod)) {
            return "GET";
        }

        // Only all-lowercase or all-uppercase names match; 'Post', for example, falls through to
        // the default and becomes GET.
        switch (rnHttpMethod) {
            case "get":
            case "GET":
                return "GET";

            case "post":
            case "POST":
                return "POST";

            case "put":
            case "PUT":
                return "PUT";

            case "delete":
            case "DELETE":
                return "DELETE";

            default:
                return "GET";
        }
    }


    /**
     * Copies each top-level key into a String extra, so numbers and booleans become their text and
     * a nested object or array becomes its JSON text; invalid JSON is logged and yields null
     * instead of a Bundle.
     */
    public static Bundle convertJsonToBundle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            Bundle bundle = new Bundle();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (value == null) {
                    continue;
                }
                bundle.putString(key, value.toString());
            }
            return bundle;
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "fail to convertJsonToBundle");
        }
        return null;
    }

    public static String encodeToJson(Object object) {
        // Starting from the empty string means a serialisation failure returns "" rather than
        // null.
        String json = "";
        try {
            json = JsonUtils.toJson(object);
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, e.toString());
        }
        return json;
    }


    public static <T> T decodeFromJson(String json, Class<T> classT) {
        // Stays null on any failure, including malformed JSON, so callers test the result instead
        // of catching.
        T t = null;
        try {
            t = JsonUtils.fromJson(json, classT);
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, e.toString());
        }
        return t;
    }

    /**
     * rn callback
     */
    public static void invokeCallback(Callback callback, Object data) {
        if (callback == null) {
            return;
        }

        // The data goes to JavaScript exactly as given, without the RNResponse wrapper.
        callback.invoke(data);
    }

    /**
     * RN callback 返回接口
     *
     * @param callback  callback
     * @param isSuccess true or false
     * @param errCode   0或者404
     * @param errMsg    errorMsg
     * @param data      data
     */
    public static void invokeCallback(Callback callback, boolean isSuccess, int errCode, String errMsg, Object data) {
        if (callback == null) {
            return;
        }

        // JavaScript receives a single string argument holding the serialised RNResponse.
        callback.invoke(encodeToJson(assembleResponse(isSuccess, errCode, errMsg, data)));
    }

    /**
     * RN callback 返回接口
     *
     * @param callback  callback
     * @param isSuccess true or false
     * @param errCode   0或者404
     * @param data      data
     */
    public static void invokeCallback(Callback callback, boolean isSuccess, int errCode, Object data) {
        // Fills the message with an empty string.
        invokeCallback(callback, isSuccess, errCode, "", data);
    }

    public static void invokeErrorCallback(Callback callback, int errorCode) {
        // An error reply carries success false, the given code, an empty message and null data;
        // the callers shown pass 404.
        invokeCallback(callback, false, errorCode, null);
    }

    public static void invokeSuccessCallback(Callback callback, Object data) {
        // Success replies from this helper always carry error code 0.
        invokeCallback(callback, true, 0, data);
    }

    public static void invokeSuccessCallback(Callback callback) {
        invokeSuccessCallback(callback, null);
    }

    public static RNResponse assembleResponse(boolean isSuccess, int errCode, String errMsg, Object data) {
        RNResponse response = new RNResponse();
        response.success = isSuccess;
        response.errorCode = errCode;
        response.msg = errMsg;
        response.data = data;
        return response;
    }

    public static void jumpToReactNativePage(Activity activity, String moduleName, String moduleParams) {
        // The module name and its parameters travel as the rnModuleName and rnModuleParams extras,
        // and FLAG_ACTIVITY_NEW_TASK is added to every launch.
        Intent intent = new Intent(activity, BFReactNativeActivity.class);
        intent.putExtra("rnModuleName", moduleName);
        intent.putExtra("rnModuleParams", moduleParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
