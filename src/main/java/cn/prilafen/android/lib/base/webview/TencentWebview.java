/*
 * Tencent X5 web view that calls page JavaScript functions by name and applies the app's web
 * settings. Each call method checks the name against a dotted-identifier pattern and then builds a
 * javascript: snippet that calls window.<name> only if it exists. Calls without a result use
 * loadUrl; calls wanting a result use evaluateJavascript on KitKat and above. configureSettings
 * and hardenSettings each change getSettings() on their own.
 */
package cn.prilafen.android.lib.base.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import cn.prilafen.android.lib.base.LibConfig;
import cn.prilafen.android.lib.base.common.util.JsonUtil;
import cn.prilafen.android.lib.base.common.util.LogUtil;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.regex.Pattern;

public class TencentWebview extends WebView {

    private static final String TAG = "TencentWebview";
    /**
     * Dotted identifiers only, so a valid name can follow window. without quoting.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    private static boolean isInvalidFunctionName(String functionName) {
        return TextUtils.isEmpty(functionName) || !JS_FUNCTION_NAME.matcher(functionName).matches();
    }

    private static String escapeJsString(String s) {
        String src = String.valueOf(s);
        StringBuilder sb = new StringBuilder(src.length());
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                case '%': sb.append("\\u0025"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public TencentWebview(Context context) {
        super(context);
    }

    public TencentWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void callJs(String functionName) {
        // Calls the function with one argument, the empty string.
        callJsWithArg(functionName, "");
    }

    public void callJsWithArg(String functionName, String paramStr) {
        if (isInvalidFunctionName(functionName)) {
            return;
        }
        // paramStr is escaped and placed inside single quotes. For example, "a.b" with "x" gives
        // javascript:if(window.a.b){window.a.b('x')};.
        String jsStr = "javascript:if(window."+functionName+"){window."+functionName+"('"+escapeJsString(paramStr)+"')};";
        loadUrl(jsStr);
    }

    public void callJsWithObject(String functionName, Object paramObj) {
        if (isInvalidFunctionName(functionName)) {
            return;
        }
        // A null object is sent as the empty string; otherwise its JSON is inserted unquoted, so
        // {"a":1} for name f gives window.f({"a":1}). An encoding failure is logged and nothing is
        // called.
        if (paramObj == null) {
            callJsWithArg(functionName, "");
        } else {
            try {
                String paramStr = JsonUtil.toJson(paramObj);
                String jsStr = "javascript:if(window."+functionName+"){window."+functionName+"("+paramStr+")};";
                loadUrl(jsStr);
            } catch (RuntimeException e) {
                LogUtil.d(TAG, "encode paramObj error");
            }
        }
    }

    /**
     * On KitKat and above the function's return value reaches callback as a string; below that the
     * function is called with an empty-string argument and callback is never invoked.
     */
    public void callJsForResult(String functionName, final ValueCallback<String> callback) {
        if (isInvalidFunctionName(functionName)) {
            return;
        }

        com.tencent.smtt.sdk.ValueCallback cb = new com.tencent.smtt.sdk.ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                callback.onReceiveValue(value.toString());
            }
        };

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            String jsStr = "javascript:if(window."+functionName+"){window."+functionName+"()};";
            evaluateJavascript(jsStr, cb);
        } else {
            callJs(functionName);
        }

    }

    public void callJsWithObjectForResult(String functionName, Object paramObj, final ValueCallback<String> callback) {
        if (isInvalidFunctionName(functionName)) {
            return;
        }
        // paramStr stays empty when paramObj is null or cannot be encoded, so the function is
        // called with no arguments. Below KitKat nothing is run.
        String paramStr = "";
        if (paramObj != null) {
            try {
                paramStr = JsonUtil.toJson(paramObj);
            } catch (RuntimeException e) {

            }
        }
        com.tencent.smtt.sdk.ValueCallback cb = new com.tencent.smtt.sdk.ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                callback.onReceiveValue(value.toString());
            }
        };
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            String jsStr = "javascript:if(window."+functionName+"){window."+functionName+"("+paramStr+")};";
            evaluateJavascript(jsStr, cb);
        }
    }

    /**
     * The user agent gets ;SampleApp/ and the app version appended, and geolocation and app-cache
     * data go to private app directories named database and webcache.
     */
    public void configureSettings () {
        final WebSettings webSetting = getSettings();

        // 设置文字大小不随系统字体变化
        webSetting.setTextZoom(100);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUserAgentString(webSetting.getUserAgentString() + ";SampleApp/" + LibConfig.getAppVersion());
        webSetting.setDatabaseEnabled(true);
        String databasePath = this.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationDatabasePath(databasePath);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);
        //set-cache
        String cacheDirPath = this.getContext().getDir("webcache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(cacheDirPath);
        webSetting.setAppCacheEnabled(true);

        webSetting.setSavePassword(false);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setSaveFormData(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mixed content compatibility mode
            webSetting.setMixedContentMode(2);
        }
    }

    /**
     * Removes the three named JavaScript interfaces from the view and turns off file access,
     * including script access from file URLs to other files and to any origin.
     */
    public void hardenSettings() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("accessibility");

        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

}
