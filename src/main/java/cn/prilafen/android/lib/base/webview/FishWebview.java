/*
 * A WebView subclass that runs a JavaScript bridge between page script and annotated Java module
 * methods. injectBridge evaluates a bundled script, retries until it reports "1", then announces
 * readiness once per resetState cycle. registerModule turns each annotated public method of a
 * module class into a BridgeHandler, stored in handlers under "module_method", and tells the page
 * script the method names. BridgeMessageHandler routes incoming BridgeMessage objects to those
 * handlers, and replies go back through _bf_wvjs_bridge._handleNativeMessage. The callJs* helpers
 * build "if(fn){fn(...)}" scripts that reach nested window properties.
 */
package cn.prilafen.android.lib.base.webview;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.handler.AssetReader;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.event.WebviewJsLoaded;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.webview.annotaion.BFJsMethod;
import cn.prilafen.android.lib.base.webview.model.BFBridgeRegisterModules;
import cn.prilafen.android.lib.base.webview.model.BFBridgeResponse;
import cn.prilafen.android.lib.base.webview.model.BridgeMessage;
import cn.prilafen.android.lib.base.webview.module.BFH5jsModule;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一管理jsbridge的通信
 */
@NBSInstrumented
public class FishWebview extends WebView {

    public static final String TAG = "";

    /**
     * Keyed by handlerKey, so a later registration with the same module and method name replaces
     * the earlier handler.
     */
    public HashMap<String, BridgeHandler> handlers = new HashMap<>();
    public BridgeMessageHandler messageHandler = new BridgeMessageHandler(this);
    private WebviewLoadListener loadListener;
    /**
     * Static, so the asset is read once and then shared by every instance in the process.
     */
    private static String bridgeScript;//桥接文件

    /**
     * Counts injection attempts since the last resetState; injectBridge stops retrying once it
     * passes 30.
     */
    private int exeCount = 0;
    /**
     * Starts true, so injectBridge does nothing until resetState clears it.
     */
    private boolean jsLoaded = true;
    /**
     * Set while an evaluation is in flight so that overlapping calls to injectBridge do not inject
     * twice.
     */
    private boolean jsInjecting = false;
    /**
     * Starts true, so dispatchJsLoaded stays silent until resetState clears it; it is set again
     * after one announcement.
     */
    private boolean loadedEventPending = true;
    private ScrollListener scrollListener;//scroll滑动的监听
    private String callbackId;

    public interface BridgeHandler {
        String handle2(Object data, String responseId);
    }

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public FishWebview(Context context) {
        super(context);
    }


    public FishWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Call resetState first. With exeCount starting at 0 and the check placed before the
     * increment, attempts run with counts 0 through 30, so there are at most 31 tries before the
     * error is reported. Each retry is started from the evaluation callback, not by a loop.
     */
    public void injectBridge() {
        if (jsLoaded || jsInjecting) {
            return;
        }
        if (exeCount > 30) {
            ErrorReporter.getInstance().report("");
            return ;
        }
        if (TextUtils.isEmpty(bridgeScript)) {
            bridgeScript = AssetReader.readAsset(getContext(), "");
        }
        jsInjecting = true;
        exeCount ++;
        evaluateJs(this, bridgeScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                onJsResult(value);
            }

            public void onJsResult(String value) {
                jsInjecting = false;
                // The injected script is expected to evaluate to "1" on success; any other result,
                // including null, starts another attempt.
                if ("1".equals(value)) {
                    LogUtils.debug(TAG,"bridge js loaded ok，exeCount="+exeCount);
                    jsLoaded = true;
                    dispatchJsLoaded();
                } else {
                    injectBridge();
                    jsLoaded = false;
                }
            }
        });
    }

    /**
     * Posts the WebviewJsLoaded event and then notifies loadListener, both at most once until
     * resetState re-arms the flag.
     */
    private void dispatchJsLoaded() {
        if (loadedEventPending) {
            return ;
        }
        loadedEventPending = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new WebviewJsLoaded());
        if (loadListener != null) {
            loadListener.onLoaded();
        }
    }

    public void callJs(String callback) {
        callJsWithString(callback, "");
    }

    public void callJsWithString(String callback, String paramString) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        String ref = jsFunctionRef(callback);
         evaluateScript("if(" + ref + "){" + ref +"('"+ escapeJsString(paramString) + "", null);
    }

    /**
     * Splits on dots and quotes each part with JSONObject.quote. "app.share" becomes
     * window["app"]["share"]. The limit of -1 keeps empty parts, so "a." becomes window["a"][""].
     */
    private static String jsFunctionRef(String callback) {
        StringBuilder ref = new StringBuilder("window");
        for (String part : callback.split("\\.", -1)) {
            ref.append('[').append(JSONObject.quote(part)).append(']');
        }
        return ref.toString();
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * A null paramObj falls back to the string form with an empty argument. Otherwise the object
     * is serialized with JsonUtils and inlined as a literal. If serialization throws, only an
     * error is logged and no script runs.
     */
    public void callJsWithObject(String callback, Object paramObj) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        if (paramObj == null) {
            callJsWithString(callback, "");
        } else {
            try {
                String params = JsonUtils.toJson(paramObj);
                String ref = jsFunctionRef(callback);
                evaluateScript("if(" + ref + "){" + ref +"("+ params + ")};");
            } catch (RuntimeException re) {
                LogUtils.error(TAG, "encode paramObj error");
            }
        }
    }

    public void callJsWithCallback(String callback, ValueCallback<String> callbackFunction) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        String ref = jsFunctionRef(callback);
        evaluateScript("if(" + ref + "){" + ref +"" , callbackFunction);
    }

    //初始化settings
    public void configureSettings() {
        WebSettings settings = getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);

        // The current agent gets either ";" plus the configured default host or a PrilaFen marker
        // with the device id appended.
        String agent = settings.getUserAgentString();
        if (!TextUtils.isEmpty(WebviewConfigManager.getInstance().getDefaultHost())) {
            settings.setUserAgentString(agent + ";" + WebviewConfigManager.getInstance().getDefaultHost());
        } else {
            settings.setUserAgentString(agent + ";PrilaFen/xhy " + BaseConfig.getDeviceId());
        }

        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getContext().getDir("webcache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);

        settings.setSavePassword(false);
        settings.setSupportMultipleWindows(true);
        settings.setSaveFormData(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setVerticalScrollBarEnabled(false);

        // Mixed-content mode exists only from API 21, so older devices keep the platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    public void hardenSettings() {
        // Removes these three named JavaScript interfaces from the view, and then turns off the
        // file-access settings below.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("accessibility");

        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
    }

    /**
     * Before KitKat the script runs through a javascript: URL and callbackFunction is never
     * invoked.
     */
    public static void evaluateJs(WebView webview, String js, ValueCallback<String> callbackFunction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(js, callbackFunction);
        } else {
            webview.loadUrl("javascript:" + js);
        }
    }

    public void evaluateScript(String js) {
        evaluateScript(js, null);
    }


    private void evaluateScript(String js, ValueCallback<String> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(js, callback);
        } else {
            loadUrl("javascript:"+ js);
        }
    }



    /**
     * Only public methods, inherited ones included, that carry BFJsMethod become handlers. The
     * module is built through its no-argument constructor; if that fails the module is skipped
     * with a log entry. The view's context is cast to CommonBaseActivity. Once every handler is
     * stored, the name lists are sent to the page.
     */
    public void registerModule(String moduleName, Class<? extends BFH5jsModule> clazz) {
        if(clazz == null) {
            throw new RuntimeException("module class is null");
        }

        Method [] methods = clazz.getMethods();
        if (methods == null || methods.length <= 0) {
            return;
        }

        BFH5jsModule jsModule = null;
        try {
            jsModule = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // 实例化失败时在下面统一处理
        }
        if(jsModule == null) {
            LogUtils.error(TAG,"jsModule register failed");
            return;
        }

        jsModule.mWebview = this;
        jsModule.mActivity = (CommonBaseActivity) getContext();

        List<String> uiMethods = new ArrayList<>();
        List<String> otherMethods = new ArrayList<>();

        for (Method method : methods) {
            if (method == null) {
                continue;
            }
            BFJsMethod annotation = method.getAnnotation(BFJsMethod.class);
            if (annotation == null) {
                continue;
            }
            BridgeHandler handler = createHandler(method, annotation, jsModule);
            String key = method.getName();
            // Methods marked uiThread are collected into the list that registerModuleMethods sends
            // as asyncMethods; all others go out as syncMethods.
            if (annotation.uiThread()) {
                uiMethods.add(key);
            } else {
                otherMethods.add(key);
            }
            handlers.put(handlerKey(moduleName, key), handler);
        }
        registerModuleMethods(moduleName, uiMethods, otherMethods);
    }

    @NonNull
    private BridgeHandler createHandler(final Method method, final BFJsMethod annotation, final BFH5jsModule jsModule) {
        return new BridgeHandler() {
            @Override
            public String handle2(Object data, String responseId) {
                try {
                    Object resultTemp;
                    if (data == null || "{}".equals(data.toString())) {
                        resultTemp = method.invoke(jsModule);
                    } else {
                        if(data instanceof Map ) {
                            org.json.JSONObject json;
                            json = NBSJSONObjectInstrumentation.init(JsonUtils.toJson(data));
                            if (!TextUtils.isEmpty(responseId)) {
                                json.put("callbackId", responseId);
                            }
                            resultTemp = method.invoke(jsModule,json);
                        } else {
                            resultTemp = method.invoke(jsModule,data);
                        }
                    }

                    BFBridgeResponse response = new BFBridgeResponse();
                    response.result = convertJsValue(resultTemp);
                    response.keepAlive = annotation.keepAlive();
                    response.responseId = responseId;
                    response.responseData = resultTemp;

                    // The reply is pushed to JS right away only when a caller id exists and the
                    // method returned something. A null result lets the module answer later
                    // through respond or sendResponseData.
                    if (!TextUtils.isEmpty(responseId) && resultTemp != null) {
                        dispatchResponse(response);
                    }

                    return JsonUtils.toJson(response);
                } catch (IllegalAccessException e) {
                    LogUtils.error( TAG,e.getMessage()+"");
                } catch (InvocationTargetException e) {
                    LogUtils.error( TAG,e.getMessage()+"");
                } catch (RuntimeException e) {
                    LogUtils.error( TAG,e.getMessage()+"");
                } catch (JSONException e) {
                    LogUtils.error( TAG,e.getMessage()+"");
                }
                return null;
            }
        };
    }

    /**
     * 在h5桥接文件中注册模块及其方法
     */
    private void registerModuleMethods(String name, List<String> uiMethods, List<String> otherMethods) {
        BFBridgeRegisterModules registerModules = new BFBridgeRegisterModules();
        registerModules.asyncMethods = uiMethods;
        registerModules.syncMethods = otherMethods;
        registerModules.name = name;
        callJsWithObject("_bf_wvjs_bridge._registerModuleObj", registerModules);
    }

    /**
     * Joins with an underscore, so ("user", "login") gives "user_login". Note that ("a_b", "c")
     * and ("a", "b_c") both give "a_b_c".
     */
    public String handlerKey(String moduleName, String handleName) {
        StringBuilder key = new StringBuilder(moduleName);
        key.append("_").append(handleName);
        return key.toString();
    }

    /**
     * Reads the callbackId that createHandler placed into the arguments. Without one, nothing is
     * sent.
     */
    public void respond(JSONObject json, Object data) {
        if (json == null || TextUtils.isEmpty(json.optString("callbackId"))) {
            return ;
        }
        sendResponseData(json.optString("callbackId"),data);
    }
    public void sendResponseData(String callbackId,Object data){
        BFBridgeResponse response = new BFBridgeResponse();
        response.responseId = callbackId;
        response.responseData = data;
        dispatchResponse(response);
    }

    private void dispatchResponse(BFBridgeResponse response) {
        callJsWithObject("_bf_wvjs_bridge._handleNativeMessage", response);
    }

    /**
     * Clears jsLoaded and loadedEventPending and zeroes the retry count. This must run before
     * injectBridge, for example when a new page starts, for injection and the loaded event to
     * happen.
     */
    public void resetState() {
        jsLoaded = false;
        loadedEventPending = false;
        exeCount = 0;
    }

    public static class BridgeMessageHandler extends BaseHandler {

        @Override
        public void handle(Object obj, Message msg) {
            dispatch((FishWebview) obj, msg);
        }

        public BridgeMessageHandler(FishWebview view) {
            super(view);
        }

        /**
         * Ignores null messages, non-BridgeMessage payloads and unknown module/handler keys. The
         * handler's return value is dropped here, so the page hears back only through
         * dispatchResponse.
         */
        public void dispatch(FishWebview view, Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.obj instanceof BridgeMessage) {
                BridgeMessage message = (BridgeMessage) msg.obj;
                BridgeHandler handler = view.handlers.get(view.handlerKey(message.moduleName, message.handlerName));
                if (handler == null) {
                    return;
                }
                handler.handle2(message.data, message.callbackId);
            }
        }
    }

    /**
     * 将json字符串或JSONObject转换为gson的JsonObject，其他值原样返回
     */
    public Object convertJsValue(Object value) {
        Object result;
        if (value instanceof String) {
            try {
                org.json.JSONObject json = NBSJSONObjectInstrumentation.init((String) value);
                result = convertJsonObject(json);
            } catch (JSONException je) {
                // 不是json字符串时原样返回
                result = value;
            }
        } else if (value instanceof JSONObject) {
            result = convertJsonObject((JSONObject) value);
        } else {
            result = value;
        }
        return result;
    }

    @NonNull
    private Object convertJsonObject(org.json.JSONObject json) {
        JsonObject data = new JsonObject();
        Iterator<String> iterator = json.keys();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = json.get(key);
                obj = convertJsValue(obj);
                if (obj instanceof JsonObject) {
                    data.add(key, (JsonObject) obj);
                } else if (obj instanceof Number) {
                    data.addProperty(key, (Number) obj);
                } else if (obj instanceof String) {
                    data.addProperty(key, (String) obj);
                } else if (obj instanceof Boolean) {
                    data.addProperty(key, (Boolean) obj);
                } else if (obj instanceof Character) {
                    data.addProperty(key, (Character) obj);
                } else if (obj instanceof org.json.JSONObject) {
                    data.addProperty(key,obj.toString());
                }
            }
        } catch (JSONException e) {
        }
        return data;
    }


    /**
     * The value is only stored for callers; no code in this class reads it.
     */
    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l,t,oldl,oldt);
        }
    }

    public void setScrollCakback(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setWebviewLoadCallback(WebviewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public String getCallbackId() {
        return this.callbackId;
    }
    public interface WebviewLoadListener {
        /**
         * 回调函数
         */
        void onLoaded();
    }
}
