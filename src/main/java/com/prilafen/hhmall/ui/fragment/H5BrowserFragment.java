/*
 * Hosts an in-app web page in a WebView and bridges it to the native screen that contains it. The
 * hosting activity is adopted as an H5BrowserCallback when attached, and navigation, title, cart,
 * SKU, media and login events are forwarded to it. Before each load or reload, login and app
 * cookies are written for pages that H5BrowserActivity.isOwnPage accepts. Requests go through a
 * local PackageStore first, and custom-scheme links go to handleUrlLoading. Page JavaScript calls
 * native code through the JsBridge object registered as "HHMBridge", and the page is told via
 * callJs when the fragment resumes.
 */
package com.prilafen.hhmall.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.domain.DomainRuleManager;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.webview.BFBaseWebviewFragment;
import cn.prilafen.android.lib.base.webview.cookie.CookieHelper;
import cn.prilafen.android.nereus.offline.PackageStore;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseWebviewFragment;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.JsBridgeParam;
import com.prilafen.hhmall.model.JsWebInfo;
import com.prilafen.hhmall.model.TrackEvent;
import com.prilafen.hhmall.model.TrackPage;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.ShareExperienceActivity;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.QiyuKfActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.JsonParseUtils;
import com.prilafen.hhmall.utils.PermissionUtils;
import com.prilafen.hhmall.utils.ServiceChatUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.qiyukf.unicorn.api.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class H5BrowserFragment extends BaseWebviewFragment {

    private static final String TAG = "H5BrowserFragment";
    /**
     * Set to false once loadData2 has started the content-count check for a product-detail URL.
     */
    private boolean firstLoad = true;
    /**
     * Starts from the "needControlBack" intent extra and is overwritten by the query parameter of
     * each URL that reaches handleUrlLoading; isBackIntercepted returns it.
     */
    protected boolean needControlBack;
    protected String h5Url;
    /**
     * Only set when the host context implements the interface, and cleared in onDetach, so every
     * use in this class checks it for null.
     */
    H5BrowserCallback callback;
    /**
     * Holds the pending share id read in onResume so the delayed runnable can use it a second
     * later.
     */
    String contentId;

    /**
     * Set in onAttach and used by onPageFinished to decide whether the loading view may be hidden.
     */
    boolean attached = false;

    boolean resumed2 = false;

    //web页面和android的回调
    public interface H5BrowserCallback {
        /**
         * Receives each non-empty page title through setTrackPageId.
         */
        void onTitleChange(String title);
        void onShowCart(String callback);
        void onChangeTab(int index);
        void onShowSku(String skuId);
        void onSaveImage(String flag);
        void setRightButtonText(String title);
        void onSaveVideo(String flag);
        void onCommunityRegister(String flag);
        void setNavigationVisibility(int visibility);
        void onWechatAuth();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new H5WebViewClient();
    }

    @Override
    protected WebChromeClient createChromeClient() {
        return new H5ChromeClient();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the interface still works, but every
        // callback-driven feature becomes a no-op.
        if (context instanceof H5BrowserCallback) {
            callback = (H5BrowserCallback) context;
        }
        attached = true;
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        // The bridge is registered before any page loads so that scripts can reach "HHMBridge"
        // from the first page.
        webView.addJavascriptInterface(new JsBridge(), "HHMBridge");
        //对返回键的处理
        needControlBack = getActivity().getIntent().getBooleanExtra("needControlBack", false);
        h5Url = getActivity().getIntent().getStringExtra("h5_url");
        LogUtils.debug("webview", "url=>" + h5Url);
        // Only web URLs are inspected here; any other value skips the navigation and SKU handling.
        if (!TextUtils.isEmpty(h5Url) && (h5Url.startsWith("http") || h5Url.startsWith("https"))) {
            Uri url = Uri.parse(h5Url);
            String host = url.getHost();
            // A "hideNavigation=1" query value hides the native navigation bar before the page
            // draws.
            String param = getQueryParam(h5Url, "hideNavigation");
            if (callback != null && "1".equals(param)) {
                callback.setNavigationVisibility(View.GONE);
            }
            if (h5Url.contains("smm/detail")) {
                // The SKU id is the last path segment with any query cut off, so
                // ".../smm/detail/123?from=a" gives "123".
                String skuId = h5Url.substring(h5Url.lastIndexOf("/") + 1, h5Url.length());
                if (skuId.contains("?")) {
                    skuId = skuId.substring(0, skuId.indexOf("?"));
                }
                checkSkuCount(skuId);
                firstLoad = false;
            }
        }
    }

    /**
     * Despite its name, this writes cookies for the URL's host so that the page can read login
     * state and app details. Empty URLs, URLs without a host and URLs that isOwnPage rejects get
     * no cookies.
     */
    private void getMimeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host) || !H5BrowserActivity.isOwnPage(url)) {
            return;
        }
        CookieHelper cookieHeaderBuilder = new CookieHelper(CookieManager.getInstance());
        cookieHeaderBuilder.setAcceptCookie(true);
        // Each value is sent as a "name=value" pair set separately for the host; the token and
        // phone number come from the current login.
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "isDriver", HhMallLoginImp.isDriver()));
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "token", LoginFacade.getToken()));
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "phoneNumber", LoginFacade.getPhoneNumber()));
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "appVersion", AppUtils.getVersionName(BaseConfig.getAppContext())));
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "appType", "android"));
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "appName", "hhmall"));
        cookieHeaderBuilder.setCookie(host, String.format("%s=%s", "baseInfo", H5BrowserActivity.buildBaseParams()));
    }

    @Override
    public void loadPage(String url) {
        if (webView == null) {
            return;
        }
        // The URL is passed through the domain rules first, and the rewritten URL is the one that
        // gets cookies and is loaded.
        url = DomainRuleManager.getInstance().rewriteUrl(url);
        getMimeType(url);
        Map<String, String> additionalHttpHeaders = new HashMap();
        // The referer header carries the analytics identity and session joined by "|", for example
        // "id|session".
        additionalHttpHeaders.put("referer", AnalyticsTracker.getStatIdentity() + "|" + AnalyticsTracker.getStatSession());
        LogUtils.debug("tag" ,AnalyticsTracker.getStatIdentity() + "|" + AnalyticsTracker.getStatSession());
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void reloadPage() {
        // Reloading needs a current URL, because the cookies are rebuilt for that URL's host
        // before the reload.
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        showLoading();
        // reloadOnFinish is an inherited flag set before reload() so the base class can react when
        // the reloaded page finishes.
        this.reloadOnFinish = true;
        getMimeType(webView.getUrl());
        webView.reload();
    }

    protected class H5WebViewClient extends BFBaseWebviewFragment.BridgeWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("tag", "url==>" + url);
            // "tel:" links open the system dialer through ACTION_VIEW instead of loading in the
            // WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult.getType() == 0) {
                // 代表重定向
                LogUtils.debug("tag", "重定向");
                getMimeType(url);
                if (url.contains("hhmall://") || url.contains("prilafen://")) {
                    return H5BrowserFragment.this.handleUrlLoading(view, url);
                }
                return false;
            } else {
                LogUtils.debug("tag", "未重定向");
                getMimeType(url);
                if (url.contains("hhmall://") || url.contains("prilafen://")) {
                    return H5BrowserFragment.this.handleUrlLoading(view, url);
                }
                return false;
            }

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only GET requests are offered to the local package store; other methods keep the
            // default network behaviour.
            if (!request.getMethod().toLowerCase().equals("get")) {
                return super.shouldInterceptRequest(view, request);
            } else {//get请求的处理
                Uri uri = request.getUrl();
                return this.shouldInterceptRequest(view, uri.toString());
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // PackageStore may hold a local copy of the URL; a null response means no local copy,
            // and the request goes to the network as usual.
            WebResourceResponse response = PackageStore.getInstance().interceptRequest(url);
            if (response == null) {
                return super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading view is hidden only while the fragment has an activity, since a finished
            // page can arrive after the activity is gone.
            if (attached) {
                if (getActivity() != null) {
                    hideLoading();
                }
            }
        }
    }

    protected class H5ChromeClient extends BFBaseWebviewFragment.BridgeChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The JS monitoring hook runs before the base progress handling on each progress
            // update.
            NBSWebChromeClient.initJSMonitor(view,newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTrackPageId(title);
        }
    }

    /**
     * Empty titles are dropped so a page that has not set a title does not blank the native title
     * bar.
     */
    public void setTrackPageId(String title) {
        if(callback == null){
            return;
        }
        if(TextUtils.isEmpty(title)){
            return;
        }
        callback.onTitleChange(title);
    }
    //通知H5商品位置变化
    public void notifyProductPosition(int position){
        if(webView != null){
            // Calls the page's HHMBridge.onChangeProductPosition with the position as its
            // argument; nothing happens before the WebView exists.
            webView.callJsWithObject("HHMBridge.onChangeProductPosition",position);
        }
    }

    @Override
    public boolean handleUrl(String url) {
        return super.handleUrl(url);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback on detach stops bridge and network callbacks from reaching an
        // activity that is gone.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //查询该商品的内容数量，有内容时通知回调
    private void checkSkuCount(final String skuId) {
        Map<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        // The request is tied to the activity through HhMallWorkManager; the result is read only
        // for its "count" field.
        HhMallWorkManager.startRequest(getActivity(), MainApi.contentTotal, params, new ResultCallback() {
            @Override
            public void onSuccess(Object o, boolean b) {
                Gson gson = new Gson();
                try {
                    // The result object is turned back into JSON text with Gson so that the
                    // JSONObject API can read "count"; a missing or zero count does nothing.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(gson.toJson(o));
                    if (jsonObject.has("count") && jsonObject.getInt("count") > 0) {
                        if (callback != null) {
                            callback.onShowSku(skuId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError apiError) {
                // Errors are shown through the fragment's activity field.
                PromptUtils.showApiError(activity, apiError);
            }
        });
    }

    /*****
     * js调用原生的接口
     * JsBridge
     */
    @NBSInstrumented
    private final class JsBridge {

        /*******
         * H5页面通知完成，关闭当前页面
         */
        @JavascriptInterface
        public void jsPageCompletion() {
            if (!isActivityAlive()) {
                return;
            }
            getActivity().finish();
        }
        /**
         * 判断Activity是否仍可用
         */
        public boolean isActivityAlive() {
            // Each bridge method that changes the screen calls this first, because page scripts
            // can call in while the activity is finishing or after it is gone.
            if (getActivity() == null || getActivity().isFinishing()) {
                LogUtils.debug("checkContext", "不能调用原生方法");
                return false;
            }
            LogUtils.debug("checkContext", "可以调用原生方法");
            return true;
        }


        /**
         * 活动页隐藏导航栏
         */
        @JavascriptInterface
        public void hideNavigation(String param) {
            if (!isActivityAlive()) {
                return;
            }
            try {
                // The payload must be a JSON object with an integer "hide" field, which is passed
                // on as the visibility value; malformed JSON is logged and ignored.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(param);

                if (callback != null) {
                    callback.setNavigationVisibility(jsonObject.getInt("hide"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /****
         * H5返回：webview可以返回则返回，不可以则退出webview所在页面
         */
        @JavascriptInterface
        public void goBack() {
            if (!isActivityAlive()) {
                return;
            }
            ((FragmentActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView history is used first; the screen closes only when there is nothing
                    // to go back to.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }



        /**
         * 社区注册信息回传给原生
         */
        @JavascriptInterface
        public void communityRegisterInput(String jsonStr) {
            LogUtils.debug("tag", "json" + jsonStr);
            if (callback != null) {
                callback.onCommunityRegister(jsonStr);
            }
        }
        /********
         * app注销登录，跳转到登录页面
         *
         */
        @JavascriptInterface
        public void jsInvalidTokenToLogin() {
            if (!isActivityAlive()) {
                return;
            }
            ((FragmentActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs after logout: the stored homeActivity from QiyuKfActivity is finished
                    // and cleared, the chat user info is reset, and the login screen is opened
                    // before this activity finishes.
                    LoginFacade.logout();
                    if (QiyuKfActivity.homeActivity != null && !QiyuKfActivity.homeActivity.isFinishing()) {
                        QiyuKfActivity.homeActivity.finish();
                        QiyuKfActivity.homeActivity = null;
                    }
                    ServiceChatUtils.setUserInfo((RequestCallback) null);

                    //跳转到登录页面
                    Intent intent = new Intent(getContext(), LoginActivityV2.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void webFrameAtTop(String param) {
        }

        @JavascriptInterface
        public void productChangeTab(String param) {
            if (!isActivityAlive()) {
                return;
            }
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(param);

                if (callback != null) {
                    // A payload with "show" opens the SKU view for its "skuId"; otherwise a "tab"
                    // value switches tabs; a payload with neither does nothing.
                    if (jsonObject.has("show")) {
                        callback.onShowSku(jsonObject.getString("skuId"));
                    } else if (jsonObject.has("tab")) {
                        callback.onChangeTab(jsonObject.getInt("tab"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void changeTab(int index) {
            if(!isActivityAlive()){
                return;
            }
            if (callback != null) {
                callback.onChangeTab(index);
            }
        }

        @JavascriptInterface
        public void getWebInfo(final String payload) {
            if (!isActivityAlive()) {
                return;
            }
            // The payload names the JS function to call back; a payload that cannot be parsed gets
            // no reply.
            final JsBridgeParam param = JsonParseUtils.parse(payload, JsBridgeParam.class);
            if (param == null) {
                return;
            }
            ((FragmentActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // The reply is built on the UI thread and passed to the page's callback
                        // function as an object.
                        webView.callJsWithObject(param.getCallback(), buildWebInfo());
                    }
                }
            });

        }
        /**
         * Only the notification-permission flag is filled in, and only while an activity is
         * present.
         */
        public JsWebInfo buildWebInfo() {
            JsWebInfo info = new JsWebInfo();
            if (getActivity() != null) {
                info.setNeedNotificationPermission(PermissionUtils.needNotificationPermission(getActivity()));
            }
            return info;
        }

        @JavascriptInterface
        public void setNavigationRightButton(final String title) {
            ((FragmentActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.setRightButtonText(title);
                    }
                }
            });
        }

        /**
         * 开始统计tracking页面进入
         */
        @JavascriptInterface
        public void trackPageStart(String payload) {
            TrackPage param = parseParam(payload, TrackPage.class);
            if (param == null) {
                return;
            }
            // Version 1 payloads send page id, URL and referrer; any other version sends page id,
            // name and the biz id as a string.
            if (param.version == 1) {
                AnalyticsTracker.trackPageView(param.pageId, param.url, param.ref);
            } else {
                AnalyticsTracker.trackPageView(param.pageId, param.name, String.valueOf(param.bizId));
            }
        }

        /**
         * 结束统计tracking页面进入
         */
        @JavascriptInterface
        public void trackPageEnd(String payload) {
            TrackPage param = parseParam(payload, TrackPage.class);
            if (param == null) {
                return;
            }
            if (param.version == 1) {
                AnalyticsTracker.trackPageStart(param.pageId);
            } else {
                AnalyticsTracker.trackPageEnd(param.name);
            }
        }

        /**
         * 统计事件
         */
        @JavascriptInterface
        public void trackEvent(String payload) {
            TrackEvent param = parseParam(payload, TrackEvent.class);
            if (param == null) {
                return;
            }
            // Version 1 payloads carry the full event fields; any other version sends event id,
            // params and the biz id as a label.
            if (param.version == 1) {
                AnalyticsTracker.trackEventFull(param.eventId, param.eventType, param.eventName, param.duration, param.attributes, param.scm);
            } else {
                AnalyticsTracker.trackEventWithLabel(param.eventId, param.params, String.valueOf(param.bizId));
            }

        }


        /**
         * 参数解析
         */
        private <T> T parseParam(String payload, Class<T> cls) {
            LogUtils.error(TAG, "getObject" + payload);
            if (TextUtils.isEmpty(payload)) {
                return null;
            }
            T param = null;
            try {
                param = JsonUtils.fromJson(payload, cls);
            } catch (RuntimeException e) {
                LogUtils.error(TAG, "decode js param error");
            }
            return param;
        }

        /**
         * 保存图片到本地
         */
        @JavascriptInterface
        public void saveImage(String flag) {
            if (callback != null) {
                callback.onSaveImage(flag);
            }
        }

        /**
         * 保存视频到本地
         */
        @JavascriptInterface
        public void saveVideo(String flag) {
            if (callback != null) {
                callback.onSaveVideo(flag);
            }
        }

        /**
         * 微信登录
         */
        @JavascriptInterface
        public void wechatAuth() {
            if (callback != null) {
                callback.onWechatAuth();
            }
        }

        /**
         * 打开通知设置页面
         */
        @JavascriptInterface
        public void toNotificationSetting() {
            // Uses getContext() directly, without the activity check the other bridge methods
            // make.
            PermissionUtils.openNotificationSetting(getContext());
        }

        /**
         * 展示购物车弹窗
         */
        @JavascriptInterface
        public void showCart(String cartData) {
            if (callback != null) {
                callback.onShowCart(cartData);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //通知webview页面显示
        if (webView != null) {
            // Each resume tells the page through HHMBridge.onAppear that it is visible again.
            webView.callJs("HHMBridge.onAppear");
        }
        LogUtils.debug("shareExperienceComplete","onresume"+resumed2+h5Url);
        // The share flow runs only when a share value is stored and the page is a community
        // subject or description page.
        if(!TextUtils.isEmpty(AppPrefs.getNeedShare())&& h5Url!=null&&( h5Url.contains("association/subject")||h5Url.contains("association/desc"))){
            //通知web页面切换tab
            webView.callJs("HHMBridge.changeTopicTab");
            contentId = AppPrefs.getNeedShare();
            // The value "ok" only needs the topic tab switch; the stored value is cleared and
            // nothing else happens.
            if(contentId.equals("ok")){
                AppPrefs.setNeedShare("");
                return;
            }
            EventbusBean eventbusBean = new EventbusBean(13);

            EventBus.getDefault().post(eventbusBean);
            Handler handler = new Handler();
            // After one second the share screen opens if the activity is still alive;
            // Long.parseLong needs the stored value to be a decimal id.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(contentId) && getActivity() != null && !getActivity().isFinishing()){
                        Intent intent = new Intent(getContext(),ShareExperienceActivity.class);
                        intent.putExtra("contentId", Long.parseLong(contentId));
                        startActivity(intent);
                    }
                }
            },1000);
        }
    }

    /**
     * Takes the text after the first "?" (the whole URL when there is none) and returns what
     * follows "key=" in the first "&" part containing the key, or "" when no part matches. For
     * example, "a?x=2&hideNavigation=1" with "hideNavigation" gives "1".
     */
    private static String getQueryParam(String url, String key) {
        String subStr = url.substring(url.indexOf("?") + 1);
        String[] arr = subStr.split("&");
        String value = "";
        for (String str : arr) {
            if (str.contains(key)) {
                value = str.replace(key + "=", "");
                break;
            }
        }
        return value;
    }


    @Override
    public boolean isBackIntercepted() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return needControlBack;
    }

    @Override
    public boolean handleUrlLoading(WebView view, String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            LogUtils.error(TAG, "url parameter decode Uri error!");
            // A URL that Uri cannot parse is left to the WebView.
            return false;
        }
        // The starting URL is not intercepted, so reloading it stays inside this WebView.
        if (url.equals(h5Url)) {
            return false;
        }
        if (uri != null) {
            try {
                String param = uri.getQueryParameter("needControlBack");
                // The new URL decides back handling: "needControlBack=1" turns it on, and any
                // other value or no value turns it off.
                needControlBack = "1".equals(param);
            } catch (Exception e) {
                LogUtils.error(TAG, "url query parameter error!");
            }
        }
        return super.handleUrlLoading(view, url);
    }
}
