/*
 * Base class for webview bridge modules. It holds the host activity and webview that subclasses
 * act on, as public fields it never assigns itself, and offers getObject to turn a call's JSON
 * argument into a typed request.
 */
package cn.prilafen.android.lib.base.webview.module;

import android.text.TextUtils;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.webview.FishWebview;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public abstract class BFH5jsModule {
    public CommonBaseActivity mActivity;

    public FishWebview mWebview;

    /**
     * Returns null for a null or empty argument. When decoding throws a RuntimeException, it logs
     * the error and returns null.
     */
    protected <T> T getObject(JSONObject jsonObject, Class<T> tClass) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString())) {
            return null;
        }
        T t = null;
        try {
            t = JsonUtils.fromJson((jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()), tClass);
        } catch (RuntimeException e) {
            LogUtils.error("bridge","decode js param error");
        }
        if (t == null) {
            return null;
        }
        return t;
    }

}
