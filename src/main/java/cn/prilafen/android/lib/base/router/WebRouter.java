/*
 * Opens a web page activity for a URI, using the activity class registered through register, or
 * CommonBaseWebviewActivity by default. Query values on the URI become intent extras that set the
 * page's navigation bar, status bar style, immersion mode and back behavior.
 */
package cn.prilafen.android.lib.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.webview.CommonBaseWebviewActivity;

/**
 * WebRouter
 *
 */
public class WebRouter {

    private static WebHandler webHandler = new WebHandler();

    private static String customActivity;

    public static void register(String customActivityClassName) {
        // Both the class name and the handler are static, so the latest call's class name applies
        // to every WebRouter.
        customActivity = customActivityClassName;
        PageRouter.register(webHandler);
    }

    public void open(Context context, Uri uri) {
        open(context, uri, true);
    }

    public void open(Context context, Uri uri, boolean addToTopBar) {
        if (context == null) {
            return;
        }
        String hideBar = null,
                statusBarStyle = null,
                immersionBar = null,
                keyCanBack = null,
                eventRefValue = null;
        try {
            hideBar = uri.getQueryParameter("hideNavigation");
            statusBarStyle = uri.getQueryParameter("statusBarStyle");
            immersionBar = uri.getQueryParameter("immersionBar");
            uri.getQueryParameter("");
            keyCanBack = uri.getQueryParameter("canBack");
            eventRefValue = uri.getQueryParameter("event_ref_value");

        } catch (Exception e) {
            // Reading the query throws on opaque URIs; then nothing is opened and the failure is
            // only logged.
            LogUtils.error("WebRoute", e.getMessage());
            return;
        }

        Intent intent = new Intent();
        // setClassName takes a plain name string, so a custom class that is not a declared
        // activity fails only when startActivity runs.
        intent.setClassName(context, TextUtils.isEmpty(customActivity) ? CommonBaseWebviewActivity.class.getName() : customActivity);
        intent.putExtra("h5_url", uri.toString());
        intent.putExtra("event_ref_value", eventRefValue);
        intent.putExtra("canBack", canBack(keyCanBack));
        // hideNavigation=1 hides the bar; any other value, or none, keeps it.
        intent.putExtra("hideNavigation", "1".equals(hideBar));
        // 3 and 0 are the fallback arguments handed to ValueParser.parseInt for statusBarStyle and
        // immersionBar.
        intent.putExtra("statusBarStyle", ValueParser.parseInt(statusBarStyle, 3));
        intent.putExtra("immersionBar", ValueParser.parseInt(immersionBar, 0));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Back is allowed unless the value is exactly 0: a missing or empty value gives true, and
     * values like false or no also give true.
     */
    private boolean canBack(String keyValue){
        if(TextUtils.isEmpty(keyValue)){
            return true;
        }
        return !"0".equals(keyValue);
    }
}
