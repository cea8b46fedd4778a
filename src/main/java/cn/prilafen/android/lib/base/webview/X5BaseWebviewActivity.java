/*
 * Hosts an H5 page in an SDK WebView, taking its URL from the "h5_url" intent extra in initViews;
 * initData then registers two JavaScript bridges, installs the default or subclass-supplied
 * clients and loads the page with cookies synced. Page events flow back into the activity: the
 * chrome client drives the title and progress bar, the view client serves cached GET responses,
 * routes URL overrides through shouldOverrideUrl and checks titles after a reload, and bridge
 * calls post Messages to ActivityHandler. Back presses first ask the page's BFBridge.canGoBack.
 * EventBus is registered from onResume to onPause, and the login listener from initData to
 * onDestroy.
 */
package cn.prilafen.android.lib.base.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilafen.android.lib.base.LibConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibH5DialogInfo;
import cn.prilafen.android.lib.base.common.handler.WeakHandler;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.WebCookieUtils;
import cn.prilafen.android.lib.base.event.LibBaseEvent;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.h5offline.cache.OfflineCacheManager;
import cn.prilafen.android.lib.base.jump.UrlJumper;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginListener;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.utils.BaseInfoUtils;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.webview.model.RightButton;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class X5BaseWebviewActivity extends FusionWebviewBaseActivity implements LoginListener {
    private static final String TAG = "X5BaseWebviewActivity";
    protected SwipeRefreshLayout refreshLayout;
    protected ProgressBar progressBar;
    protected TencentWebview webView;
    protected String url;

    /**
     * Set only by refreshWebView and cleared by onPageFinished, so the loading spinner is hidden
     * and the error-title check runs only after an explicit refresh, not after ordinary
     * navigation.
     */
    protected boolean reloading = false;

    /**
     * Target of both JavaScript bridges, so the view changes they ask for run in dispatchMessage
     * instead of inside the bridge call itself.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Remembered from setFullScreen so that updateCloseButton never shows the close button while
     * the back button is hidden.
     */
    private boolean backButtonVisible = true;

    /**
     * Casts the object handed to handle back to the activity and routes each Message by its what
     * code.
     */
    private static class ActivityHandler extends WeakHandler {
        ActivityHandler(X5BaseWebviewActivity activity) {
            super(activity);
        }

        @Override
        public void handle(Object o, Message msg) {
            dispatchMessage((X5BaseWebviewActivity) o, msg);
        }

        // what为1时设置标题，为2时处理H5弹窗
        public void dispatchMessage(X5BaseWebviewActivity act, Message msg) {
            // A null or empty title is dropped here, so this path never reaches the default-title
            // fallback in setTitleText.
            if (msg != null && msg.obj != null && act != null
                    && !TextUtils.isEmpty(msg.obj.toString())) {
                if (msg.what == 1) {
                    act.setTitleText(msg.obj.toString());
                } else if (msg.what == 2) {
                    // A what of 2 carrying anything other than a dialog request, or a request with
                    // needShowDialog false, is treated as a back press.
                    if (msg.obj instanceof LibH5DialogInfo) {
                        LibH5DialogInfo info = (LibH5DialogInfo) msg.obj;
                        if (info != null && info.needShowDialog) {
                            act.showH5Dialog(act, (LibH5DialogInfo) msg.obj);
                        } else {
                            act.usesNestedContent();
                        }
                    } else {
                        act.usesNestedContent();
                    }
                }
            }
        }
    }

    /**
     * HTML5页面所调用的JAVA方法前必须要有@JavascriptInterface声明
     */
    @Deprecated
    private final class TitleJsInterface {
        /**
         * Page-facing name is "h5_js_value" (see initData); the title arrives as what 1.
         */
        @JavascriptInterface
        public void onTitleValue(String title) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = title;
            handler.sendMessage(message);
        }
    }

    @Deprecated
    private final class DialogJsInterface {
        /**
         * Exposed as "h5_js_dialog"; this overload carries no protocol, so confirming the dialog
         * always navigates back.
         */
        @JavascriptInterface
        public void onShowDialogEvent(boolean needShowDialog, String title, String content,
                              String okString, String cancelString) {
            LibH5DialogInfo info = new LibH5DialogInfo();
            info.needShowDialog = needShowDialog;
            info.title = title;
            info.content = content;
            info.okString = okString;
            info.cancelString = cancelString;

            Message message = Message.obtain();
            message.what = 2;
            message.obj = info;
            handler.sendMessage(message);
        }

        /**
         * With a non-empty protocol, confirming the dialog jumps to that protocol and finishes the
         * activity instead of navigating back.
         */
        @JavascriptInterface
        public void onShowDialogEvent(boolean needShowDialog, String title, String content,
                                      String okString, String cancelString, String protocol) {
            LibH5DialogInfo info = new LibH5DialogInfo();
            info.needShowDialog = needShowDialog;
            info.title = title;
            info.content = content;
            info.okString = okString;
            info.cancelString = cancelString;
            info.protocol = protocol;

            Message message = Message.obtain();
            message.what = 2;
            message.obj = info;
            handler.sendMessage(message);
        }
    }

    protected class X5WebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks the console message as handled after logging its source line
            // and text.
            LogUtil.log(TAG, "{ From line {" + consoleMessage.lineNumber() + "}--" +
                    consoleMessage.message() + "}");
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An error-like title leaves both the current title and any shown network-error page
            // unchanged.
            if (!isErrorTitle(title)) {
                setTitleText(title);
                hideNetworkError();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (!shouldShowProgress()) {
                return;
            }

            // Values from 0 to 99 show the bar; 100 (load complete) or a negative value hides it.
            if (newProgress >= 0 && newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            //BFBridge中没有baseInfo属性的情况下，通过javascript注入baseInfo
            if (webView != null && WebviewAuthUtils.checkAuthorized("", webView.getUrl(), 2)) {
                // Runs on every progress callback for authorized URLs; the typeof guard in the
                // script keeps a baseInfo the page already has, so repeated injection does not
                // overwrite it.
                webView.loadUrl("javascript:if(window.BFBridge && typeof window.BFBridge.baseInfo==='undefined'){window.BFBridge.baseInfo=" + BaseInfoUtils.getBaseParamsEncoded()
                        + "}");
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissionsCallback callback) {
            // 由用户在地理定位确认框中决定是否授权地理位置访问
            if (isFinishing()) {
                // Denies without a dialog when the activity is closing, so the callback is still
                // answered.
                callback.invoke(origin, false, false);
                return;
            }
            final AlertDialogHelper dialog = new AlertDialogHelper(X5BaseWebviewActivity.this,
                    origin + " 请求获取您的位置信息", false, "允许",
                    new AlertDialogHelper.ActionListener() {
                        @Override
                        public void onComplete() {
                            // The third argument false means the grant is not retained, so the
                            // origin is asked again next time.
                            callback.invoke(origin, true, false);
                        }

                        @Override
                        public void onCancel() {
                            callback.invoke(origin, false, false);
                        }
                    }, true, "拒绝", false
            );
            dialog.showDialog();
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Shows the alert text (s1) in a native dialog and confirms at once, so page script
            // resumes without waiting for the user to dismiss it.
            PromptUtils.showDialog(activity, "", s1, R.string.lib_okay);
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stored for openImageChooser to complete once the user has picked images.
            filePathCallbackLollipop = filePathCallback;
            openImageChooser();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                            Message resultMsg) {
            // The new window's WebView never loads anything itself: its first navigation is handed
            // to UrlJumper, so window.open or target-blank links open through the app's jump
            // routing.
            WebView tempWebView = new WebView(view.getContext());
            tempWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    UrlJumper.jump(activity, url);
                    return true;
                }
            });

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(tempWebView);
            // Sending the message returns the temporary WebView to the page that asked for the new
            // window.
            resultMsg.sendToTarget();
            return true;
        }
    }

    protected class X5WebViewClient extends WebViewClient {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only GET requests are looked up in the offline cache; POST and others go to the
            // network unchanged.
            if (!request.getMethod().toLowerCase().equals("get")) {
                return super.shouldInterceptRequest(view, request);
            }
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The cache returns a platform android.webkit response, which is copied field by field
            // into the SDK's response type; a cache miss falls back to the default handling.
            android.webkit.WebResourceResponse offline = OfflineCacheManager.getInstance().getResponse(url);
            WebResourceResponse response = offline == null ? null
                    : new WebResourceResponse(offline.getMimeType(), offline.getEncoding(), offline.getData());

            if (response == null) {
                return super.shouldInterceptRequest(view, url);
            }

            return response;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log(TAG, "onUrlLoading=" + url);
            // Cookies are synced for the target URL before the override decision so a page that
            // does load gets the current session.
            WebCookieUtils.syncCookies(url);
            return shouldOverrideUrl(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            LogUtil.log(TAG, "onPageStarted=" + url);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            LogUtil.log(TAG, "onPageFinished=" + s);
            super.onPageFinished(webView, s);
            if (reloading) {
                reloading = false;
                hideLoading();
                // After a refresh, an error-like title shows network error type 1, while a normal
                // title clears any error page left from before.
                String t = webView == null ? "" : webView.getTitle();
                if (isErrorTitle(t)) {
                    showNetworkError(1);
                } else {
                    hideNetworkError();
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Logged and reported only; the WebView still shows its own error handling after the
            // super call.
            StringBuffer sb = new StringBuffer();
            // The report pairs the activity's current page URL with the failing request URL and
            // the error's description.
            sb.append(X5BaseWebviewActivity.this.webView.getUrl());
            sb.append(" ");
            if (null != error) {
                sb.append(request.getUrl());
                sb.append(" ");
                sb.append(error.getDescription());
            }
            LogUtil.log(TAG, "webview receive error:" + sb.toString());
            ErrorReporter.getInstance().report(sb.toString());
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Legacy callback: the report holds the current page URL and the description only,
            // without the error code or failing URL.
            String reportMsg = X5BaseWebviewActivity.this.webView.getUrl() + " " + description;
            LogUtil.log(TAG, "webview receive error:" + reportMsg);
            ErrorReporter.getInstance().report(reportMsg);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            // SSL错误时取消加载
            sslErrorHandler.cancel();
        }
    }


    @Override
    protected boolean useNetworkErrorPage() {
        return true;
    }

    protected boolean shouldShowProgress() {
        return true;
    }

    /**
     * Subclasses return a non-null client here to replace X5WebViewClient; createWebChromeClient
     * below works the same way for X5WebChromeClient.
     */
    protected WebViewClient createWebViewClient() {
        return null;
    }

    protected WebChromeClient createWebChromeClient() {
        return null;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (getIntent() == null) {
            return;
        }
        //h5链接
        url = getIntent().getStringExtra("h5_url");
        // Without a URL there is nothing to show, so the activity closes before initData tries to
        // load it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
    }

    @Override
    protected TitleBarView createTitleView() {
        return new WebTitleView(this);
    }

    @Override
    protected void onRefresh2() {
        super.onRefresh2();
        showLoading();
        refreshWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_activity_x5_fish_webview;
    }

    @Override
    public void setRightButton(RightButton button) {

    }

    @Override
    protected void setupNetworkContent() {
        super.setupNetworkContent();

        webView = (TencentWebview) findViewInRoot(R.id.fwb_common_webview);

        progressBar = (ProgressBar) findViewInRoot(R.id.pb_webview_progress);
        // Starts hidden when a subclass turns progress off, because onProgressChanged then returns
        // early and never hides it.
        progressBar.setVisibility(shouldShowProgress() ? View.VISIBLE : View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_webview_refresh);
        refreshLayout.setColorSchemeResources(R.color.base_ui_app_default_end_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page gets the first chance to handle the pull; an empty or "null" result
                // means it did not, and a full reload follows.
                webView.callJsForResult("BFBridge.onRefresh", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        handleResult((String) o);
                    }
                    public void handleResult(String s) {
                        if (TextUtils.isEmpty(s) || "null".equals(s)) {
                            refreshWebView();
                        }
                    }
                });
                // The spinner is stopped at once, without waiting for the page's answer.
                refreshLayout.setRefreshing(false);
            }
        });
        // Pull-to-refresh starts disabled; setTitleVisible is the switch that enables it.
        refreshLayout.setEnabled(false);

        if (isCameraEnabled()) {
            PermissionHelper.requestPermission(this, android.Manifest.permission.CAMERA, null);
        }
    }

    @Override
    protected void setupHeader() {
        super.setupHeader();
        // Shows the back button and wires it to usesNestedContent, so the header back and the
        // hardware back behave the same way.
        setFullScreen(true);
    }

    @Override
    protected void initData() {
        super.initData();

        // The bridges are added before the first loadUrl so the page can reach them from its first
        // load.
        webView.addJavascriptInterface(new TitleJsInterface(), "h5_js_value");
        webView.addJavascriptInterface(new DialogJsInterface(), "h5_js_dialog");

        webView.configureSettings();
        webView.hardenSettings();

        if (LibConfig.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The factory is called twice when it returns non-null, and the second instance is the one
        // installed, so subclasses should return a fresh or shared object without side effects.
        webView.setWebViewClient(
                createWebViewClient() == null ? new X5WebViewClient() : createWebViewClient());
        webView.setWebChromeClient(
                createWebChromeClient() == null ? new X5WebChromeClient() : createWebChromeClient()
        );

        // Paired with the unregister call in onDestroy; login changes trigger onLoginChanged.
        LoginFacade.registerLoginListener(this);

        loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The registration check avoids a double register when onResume runs again without an
        // onPause in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //每次进入页面都调用JS
        if (webView != null) {
            webView.callJs("bfResume");
            webView.callJs("BFBridge.onAppear");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, sticky events wait and are delivered when onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.callJs("BFBridge.onDisappear");
        }
    }

    //收到刷新页面通知时刷新当前页面
    @Subscribe(sticky = true)
    public void reloadPage(ReloadEvent event) {
        // The sticky event is removed once handled so the next registration does not deliver it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        refreshWebView();
    }

    @Subscribe(sticky = true)
    public void onBaseEvent(LibBaseEvent event) {
        if (event instanceof LibShareResultEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            LibShareResultEvent mEvent = (LibShareResultEvent) event;
            // The share result goes to the JavaScript function in callbackName, which
            // shouldOverrideUrl clears before every intercepted URL.
            webView.callJsWithObject(callbackName, mEvent);
        }
    }

    @Override
    public void onBackPressed() {
        usesNestedContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves the decision to the page's answer in
            // usesNestedContent, not the default finish.
            usesNestedContent();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Always returns false at once; the real decision arrives asynchronously. If the page answers
     * "true", "null" or nothing, reload goes back in history or finishes; any other answer means
     * the page handled back itself.
     */
    public boolean usesNestedContent() {
        if (webView == null) {
            return false;
        }
        webView.callJsForResult("BFBridge.canGoBack", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleResult((String) o);
            }
            public void handleResult(String s) {
                if (TextUtils.isEmpty(s) || s.equals("true") || s.equals("null")) {
                    reload();
                }
            }
        });
        return false;
    }

    @Override
    public void reload() {
        // After stepping back in history the close button is shown, so the user can leave the
        // activity in one tap from a nested page.
        if (webView.canGoBack()) {
            webView.goBack();
            updateCloseButton(true);
        } else {
            finish();
        }
    }

    public boolean shouldOverrideUrl(WebView webView, String url) {
        // Cleared before handleUrl so a share result never reaches a callback left over from an
        // earlier URL.
        callbackName = "";
        url = encodeBraceParams(url);
        if (handleUrl(getJsCaller(), url)) {
            return true;
        }
        return false;
    }

    private String encodeBraceParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains("parameters")) {
            int begin = url.indexOf("{");
            int end = url.indexOf("}");
            if (begin < end && begin > 0 && url.length() >= end) {
                String params = url.substring(begin, end + 1);
                url = url.replace(params, Uri.encode(params, "="));
            }
        }
        return url;
    }

    /**
     * title包含404 not found、网页无法打开或http表示错误页面
     *
     * @return true:错误页面
     */
    public boolean isErrorTitle(String title) {
        LogUtil.log(TAG, "the page title is:" + title);
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        return title.toLowerCase().contains("404 not found") || title.contains("网页无法打开")
                || title.contains("http");
    }

    @Override
    public JsCaller getJsCaller() {
        return new JsCaller(webView);
    }

    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        // Cookies are synced before loading so the first request carries the current session.
        WebCookieUtils.syncCookies(url);
        webView.loadUrl(url);
    }

    public void refreshWebView() {
        // Does nothing until a page has loaded; otherwise it shows loading and sets reloading so
        // onPageFinished can decide whether to show the error page.
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        showLoading();
        reloading = true;
        WebCookieUtils.syncCookies(webView.getUrl());
        webView.reload();
    }

    public void setTitleText(String title) {
        if (!hasHeader()) {
            return;
        }
        // A fixed title set on the title view wins over any title from the page; an empty title
        // shows the default "示例应用".
        if (titleView.getFixedTitle()) {
            return;
        }
        TextView mTextView = titleView.getTextView();
        if (mTextView != null) {
            mTextView.setText(TextUtils.isEmpty(title) ? "示例应用" : title);
        }
    }

    @Override
    public void setFullScreen(boolean show) {
        if (!hasHeader()) {
            return;
        }
        backButtonVisible = show;
        View back;
        // The back view's listener is reset on every call, so it always points at
        // usesNestedContent.
        if ((back = titleView.getBackView()) != null) {
            back.setVisibility(show ? View.VISIBLE : View.GONE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    usesNestedContent();
                }
            });
        }
        View close;
        // Hiding the back button also hides the close button; showing it leaves the close button
        // to updateCloseButton.
        if ((close = titleView.getCloseView()) != null && !show) {
            close.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleVisible(final boolean visible) {
        // Despite its name, this only switches pull-to-refresh on or off.
        refreshLayout.setEnabled(visible);
    }

    public void updateCloseButton(boolean show) {
        if (!hasHeader()) {
            return;
        }
        View close = titleView.getCloseView();
        if (close != null) {
            // The close button appears only when both the back button is visible and show is true.
            close.setVisibility(backButtonVisible && show ? View.VISIBLE : View.GONE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The field is nulled after destroy so later callbacks and lifecycle methods that
            // check webView for null skip their work.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        LoginFacade.unregisterLoginListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoginChanged(String type) {
        // Reloads the page under the new login state and also tells the page through
        // BFBridge.onLoginChanged.
        refreshWebView();
        if (webView != null) {
            webView.callJs("BFBridge.onLoginChanged");
        }
    }

    private void showH5Dialog(final X5BaseWebviewActivity webViewActivity,
                              final LibH5DialogInfo info) {
        // Checked again right before showDialog, because the activity may start finishing while
        // the dialog is being built.
        if (info == null || isFinishing()) {
            return;
        }

        final AlertDialogHelper dialog = new AlertDialogHelper(this, info.content, !TextUtils.isEmpty(info.title),
                info.okString,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {
                        // Without a protocol, confirming acts like a back press; with one, the app
                        // jumps there and this activity closes. Cancel only closes the dialog.
                        if (TextUtils.isEmpty(info.protocol)) {
                            webViewActivity.usesNestedContent();
                        } else {
                            UrlJumper.jump(activity, info.protocol);
                            X5BaseWebviewActivity.this.finish();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, info.cancelString, false
        );

        dialog.setTitle(info.title);
        if (!isFinishing()) {
            dialog.showDialog();
        }
    }
}
