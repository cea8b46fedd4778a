/*
 * Hosts a web page in an activity: the URL comes from the "h5_url" intent extra, the FishWebview
 * is set up with two JavaScript interfaces, WebView and Chrome clients and pull-to-refresh, and
 * the page is then loaded. The base class drives the calls in order: initViews reads the URL,
 * setupNetworkContent finds the views, setupHeader configures the title bar, and initData wires
 * the WebView and loads the URL. Lifecycle, login changes and sticky EventBus events are passed to
 * the page as BFBridge calls. Back navigation first asks the page through BFBridge.canGoBack and
 * only then falls back to native history or finishing. JavaScript interface calls are posted
 * through a weak-reference handler so that their work runs on the handler's thread.
 */
package cn.prilafen.android.lib.base.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilafen.android.lib.base.LibConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibH5DialogInfo;
import cn.prilafen.android.lib.base.common.handler.WeakRefHandler;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.WebCookieUtils;
import cn.prilafen.android.lib.base.event.LibBaseEvent;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.h5offline.cache.OfflineCacheManager;
import cn.prilafen.android.lib.base.jump.UrlJumper;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginStateListener;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.utils.ActivityUtils;
import cn.prilafen.android.lib.base.utils.BaseInfoUtils;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.webview.model.RightButton;

import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also registers itself as a login listener in initData and removes itself in onDestroy, so login
 * changes reload the page.
 */
public class BaseWebviewActivity extends FusionWebviewBaseActivity implements LoginStateListener {

    private static final String TAG2 = "BaseWebviewActivity";
    /**
     * Set in setupNetworkContent and nulled in onDestroy, which is why most methods below check it
     * for null first.
     */
    protected FishWebview webView;
    protected ProgressBar progressBar;
    protected String url;
    /**
     * Stays disabled after setup until setTitleVisible(true) enables it.
     */
    protected SwipeRefreshLayout refreshLayout;
    //reload refresh operation
    protected boolean pendingReload = false;
    //message handler
    private BaseWebviewActivity.MessageHandler messageHandler = new MessageHandler(BaseWebviewActivity.this);
    /**
     * Holds the last value passed to setFullScreen; updateCloseButton shows the close button only
     * while this is true.
     */
    private boolean backVisible = true;

    @Override
    protected void initViews() {
        super.initViews();
        // Without an intent, url stays null, and refreshPage and loadUrl later see no usable
        // address.
        if(getIntent() == null) {
            return;
        }

        url = getIntent().getStringExtra("h5_url");
        // An empty extra requests finish(), but the method does not return early, so the later
        // setup steps still run.
        if(TextUtils.isEmpty(url)) {
            finish();
        }
    }

    /** 创建标题视图
     *
     * @return
     */
    @Override
    protected TitleBarView createTitleView() {
        return new WebTitleView(this);
    }

    /**
     * Called by the base class refresh; refreshPage reloads the current URL and sets pendingReload
     * so that onPageFinished hides the loading state again.
     */
    @Override
    protected void onRefresh2() {
        super.onRefresh2();

        showLoading();
        refreshPage();
    }

    /**
     * 返回视图文件
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.lib_activity_fish_webview;
    }

    @Override
    protected void setupNetworkContent() {
        super.setupNetworkContent();

        webView = (FishWebview) findViewInRoot(R.id.fwb_common_webview);
        progressBar = (ProgressBar) findViewInRoot(R.id.pb_webview_progress);
        // A subclass that returns false from shouldShowProgress keeps the bar hidden here, and
        // onProgressChanged also stops updating it.
        progressBar.setVisibility(shouldShowProgress() ? View.VISIBLE: View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_webview_refresh);
        refreshLayout.setColorSchemeResources(R.color.base_ui_app_default_end_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Lets the page handle pull-to-refresh itself; the native reload runs only when
                // the call gives back an empty value or the string "null", meaning the page has no
                // handler.
                webView.callJsWithCallback("BFBridge.onRefresh", new ValueCallback() {

                    @Override
                    public void onReceiveValue(Object value) {
                        checkRefreshResult((String) value);
                    }

                    // 当前函数为了在h5未实现刷新功能的时候执行刷新h5界面操作
                    public void checkRefreshResult(String value) {
                        if (TextUtils.isEmpty(value) || "null".equals(value)) {
                            refreshPage();
                        }
                    }
                });
                // The spinner is stopped right away rather than after the page answers.
                refreshLayout.setRefreshing(false);
            }
        });
        // Pull-to-refresh stays off until setTitleVisible(true) is called.
        refreshLayout.setEnabled(false);

        // The camera permission is requested up front, before any page asks for it.
        if(isCameraEnabled()) {
            PermissionHelper.requestPermission(this, android.Manifest.permission.CAMERA, null);
        }
    }

    @Override
    protected void setupHeader() {
        super.setupHeader();

        // Passing true shows the back button and sets backVisible, which lets updateCloseButton
        // show the close button later.
        setFullScreen(true);
    }

    @Override
    protected void initData() {
        super.initData();

        // Pages call these under the names h5_js_value and h5_js_dialog; their methods run on the
        // WebView's bridge thread, so they only post messages to messageHandler.
        webView.addJavascriptInterface(new TitleJsInterface(), "h5_js_value");
        webView.addJavascriptInterface(new DialogJsInterface(), "h5_js_dialog");

        webView.configureSettings();
        webView.injectBridge();
        // setWebContentsDebuggingEnabled exists from KitKat on, and it is switched on only in
        // debug builds.
        if(LibConfig.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A null factory result selects the default client; when the result is non-null, the
        // factory is called a second time and that second result is installed.
        webView.setWebViewClient(createWebViewClient() == null ? new BaseWebViewClient() : createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient() == null ? new BaseWebChromeClient() : createWebChromeClient());
        LoginFacade.addLoginListener((LoginStateListener) this);

        // Loading happens last, after both clients and the bridge are in place, so the first
        // navigation already goes through them.
        loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering on each resume and unregistering on pause means sticky events posted while
        // paused reach the reloadPage and onBaseEvent subscribers on the next resume.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(webView != null) {
            // The page is notified through both hooks on every resume, bfResume first.
            this.webView.callJs("bfResume");
            this.webView.callJs("BFBridge.onAppear");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Sent on stop rather than on pause, so the page is told it is hidden only once the
        // activity is no longer visible.
        if(this.webView != null) {
            this.webView.callJs("BFBridge.onDisappear");
        }
    }

    @Subscribe(sticky = true)
    public void reloadPage(ReloadEvent event) {
        // The sticky event is removed before the reload, so it is not delivered again on the next
        // register.
        EventBus.getDefault().removeStickyEvent(event);
        refreshPage();
    }

    @Subscribe(sticky = true)
    public void onBaseEvent(LibBaseEvent event) {
        // Only share results are consumed; other sticky LibBaseEvent types stay in the bus. The
        // result goes to callbackName, which handleUrlLoading resets to an empty string on every
        // intercepted URL.
        if(event instanceof LibShareResultEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            LibShareResultEvent libShareResultEvent = (LibShareResultEvent) event;
            this.webView.callJsWithObject(callbackName, libShareResultEvent);
        }
    }

    /**
     * The default back handling is never called; the page decides first, and the activity finishes
     * only through reload().
     */
    @Override
    public void onBackPressed() {
        usesNestedContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same flow as the title bar back button.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            usesNestedContent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 受控回退
     *
     * @return
     */
    public boolean usesNestedContent() {
        if(this.webView == null) {
            return false;
        }

        this.webView.callJsWithCallback("BFBridge.canGoBack", new ValueCallback() {

            @Override
            public void onReceiveValue(Object value) {
                handleCanGoBack((String) value);
            }

            public void handleCanGoBack(String canGoBack) {
                // Only an empty answer, "true" or "null" triggers native back; any other answer,
                // such as "false", leaves navigation to the page.
                if (TextUtils.isEmpty(canGoBack) || canGoBack.equals("true") || canGoBack.equals("null")) {
                    reload();
                }
            }
        });
        return false;
    }

    /**
     * Steps back through WebView history or finishes: with two pages in history it goes back one
     * page and shows the close button, and with one page it finishes the activity.
     */
    @Override
    public void reload() {
        if(webView.canGoBack()) {
            webView.goBack();
            updateCloseButton(true);
        } else {
            finish();
        }
    }

    /**
     * Clears the pending share callback name, encodes the URL's parameters block and delegates to
     * the inherited handleUrl; true tells the WebView not to load the URL itself.
     */
    public boolean handleUrlLoading(WebView webView, String url) {
        this.callbackName = "";
        String targetUrl = encodeParameters(url);

        JsCaller jsCaller = getJsCaller();
        if(handleUrl(jsCaller, targetUrl)) {
            return true;
        }

        return false;
    }

    /** 参数 encode 处理
     *
     * 对链接中 parameters 后的 {...} 部分进行 encode
     */
    private String encodeParameters(String url) {
        String result = url;

        if(TextUtils.isEmpty(url)) {
            return result;
        }

        if(url.contains("parameters")) {
            int left = url.indexOf("{");
            int right = url.indexOf("}");

            if(left < right && left > 0 && url.length() >= right) {
                String params = url.substring(left, right + 1);
                result = result.replace(params, Uri.encode(params, "="));
            }
        }

        return result;
    }

    /** 加载错误标题处理
     *
     * @param title
     * @return
     */
    public boolean isErrorTitle(String title) {
        LogUtil.log(TAG2, "the page title is:"+title);
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        return title.toLowerCase().contains("404 not found")||title.contains("网页无法打开")||title.contains("http");
    }

    /** 加载链接
     *
     * @param targetUrl
     */
    public void loadUrl(String targetUrl) {
        if(webView == null) {
            return;
        }

        // Cookies are synced before loading, so the first request already carries them.
        WebCookieUtils.syncCookies(targetUrl);
        webView.loadUrl(targetUrl);
    }

    /** 刷新页面
     *
     */
    public void refreshPage() {
        // Does nothing until the WebView has a current URL.
        if(webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return;
        }

        showLoading();
        // Nothing in this class resets pendingReload, so once a refresh has run, every later
        // onPageFinished checks the title and updates the error view.
        pendingReload = true;
        WebCookieUtils.syncCookies(webView.getUrl());
        webView.reload();
    }

    /** 设置标题文字
     *
     * @param title
     */
    public void setTitleText(String title) {
        // A title that the page marks as fixed takes priority over later title updates.
        if(!hasHeader()) {
            return;
        }

        //判断是否自定前端设置了固定title，不允许接口替换
        if(titleView.getFixedTitle()) {return;}

        TextView titleTextView = titleView.getTextView();
        if(titleTextView != null) {
            // An empty title falls back to the default app name.
            titleTextView.setText(TextUtils.isEmpty(title) ? "示例应用" : title);
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if(!hasHeader()) {
            return;
        }

        backVisible = fullScreen;
        View backView = titleView.getBackView();
        if(backView != null) {
            backView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    usesNestedContent();
                }
            });
        }

        View closeView = titleView.getCloseView();
        if(closeView != null && !fullScreen) {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Called with true after a goBack; the close button skips the page's own back handling and
     * finishes the activity directly.
     */
    public void updateCloseButton(boolean hasHistory) {
        if(!hasHeader()) {
            return;
        }

        View closeView = titleView.getCloseView();
        if(closeView != null) {
            closeView.setVisibility(backVisible && hasHistory ? View.VISIBLE : View.GONE);
            closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy(), and the field is nulled so that later calls to
        // loadUrl, refreshPage or the lifecycle hooks do nothing.
        if(webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }

        LoginFacade.removeLoginListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoginChanged(String loginResult) {
        refreshPage();

        if(webView != null) {
            this.webView.callJs("BFBridge.onLoginChanged");
        }
    }

    private void showH5Dialog(final BaseWebviewActivity webActivity, final LibH5DialogInfo info) {
        // Checks for a null dialog or a finishing activity before building the dialog, and checks
        // again before showing it.
        if(info == null || isFinishing()) {
            return;
        }

        // the confirm button (okString) only when the page names one; cancel always
        AlertDialogHelper dialog = new AlertDialogHelper(this, info.content, !TextUtils.isEmpty(info.title), info.okString, new AlertDialogHelper.ActionListener() {

            // Cancel adds nothing in this listener beyond what AlertDialogHelper itself does.
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                // Without a protocol, confirming runs the same back flow as the back button; with
                // one, it jumps through UrlJumper and closes this activity.
                if(TextUtils.isEmpty(info.protocol)) {
                    webActivity.usesNestedContent();
                } else {
                    UrlJumper.jump(activity, info.protocol);
                    finish();
                }
            }
        }, true, info.cancelString, false);
        dialog.setTitle(info.title);

        if(!isFinishing()) {
            dialog.showDialog();
        }
    }

    @Override
    public JsCaller getJsCaller() {
        return new JsCaller(webView);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        refreshLayout.setEnabled(visible);
    }

    protected boolean shouldShowProgress() {
        return true;
    }

    @Override
    protected boolean useNetworkErrorPage() {
        return true;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    /**
     * Subclasses return their own client here; null keeps BaseWebViewClient.
     */
    protected WebViewClient createWebViewClient() {
        return null;
    }

    /**
     * Subclasses return their own client here; null keeps BaseWebChromeClient.
     */
    protected WebChromeClient createWebChromeClient() {
        return null;
    }

    /**
     * Serves GET requests from the offline cache, routes navigations through handleUrlLoading,
     * updates the error view after refreshes and reports load errors.
     */
    protected class BaseWebViewClient extends WebViewClient {

        /**
         * 处理拦截请求 >= Android 5.0
         * @param view
         * @param request
         * @return
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only GET requests are looked up in the offline cache; other methods always go to the
            // network.
            if(!request.getMethod().toLowerCase().equals("get")) {
                return super.shouldInterceptRequest(view, request);
            }

            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        /**
         * 处理拦截请求 < Android 5.0
         * @param view
         * @param url
         * @return
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A cached response replaces the network request, and null means normal loading. The
            // request-based variant above also ends here.
            WebResourceResponse response = OfflineCacheManager.getInstance().getResponse(url);
            if(response == null) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return response;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log(TAG2, "onUrlLoading=" + url);
            // Cookies are synced before routing, so a URL that is not intercepted loads with
            // current cookies.
            WebCookieUtils.syncCookies(url);
            return handleUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.log(TAG2, "onPageStarted=" + url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log(TAG2, "onPageFinished=" + url);

            super.onPageFinished(view, url);

            // After a refreshPage, the page title decides whether the error view is shown or
            // hidden.
            if(pendingReload) {
                hideLoading();

                // A null view gives an empty title, which is not an error, so the error view is
                // hidden.
                String errorTitle = view == null ? "" : view.getTitle();
                if (isErrorTitle(errorTitle)) {
                    showNetworkError(1);
                } else {
                    hideNetworkError();
                }
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // The message holds the current page URL, then the failing request URL and description
            // when an error is given; it is only logged and reported, and no error view is shown.
            super.onReceivedError(view, request, error);

            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append(webView.getUrl())
                    .append(" ");
            if(error != null){
                errorMsg.append(request.getUrl())
                        .append(" ")
                        .append(error.getDescription());
            }

            LogUtil.log(TAG2, "webview receive error:" + errorMsg.toString());
            ErrorReporter.getInstance().report(errorMsg.toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Called by older WebView versions; it builds the same report from the current URL and
            // the description.
            super.onReceivedError(view, errorCode, description, failingUrl);

            String errorMsg = webView.getUrl() + " " + description;
            LogUtil.log(TAG2, "webview receive error:" + errorMsg);
            ErrorReporter.getInstance().report(errorMsg);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, and no prompt is shown.
            handler.cancel();
        }
    }

    /**
     * Logs console output, sets titles, shows progress, injects base info, shows native
     * geolocation, alert and file-chooser dialogs, and routes new windows.
     */
    protected class BaseWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.log(TAG2, "{ From line {" + consoleMessage.lineNumber() + "}--" + consoleMessage.message()
                    + "}");

            // Returning true marks the message as handled after it is logged with its line number.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Error titles neither replace the title text nor hide the error view.
            if(!isErrorTitle(title)) {
                setTitleText(title);
                hideNetworkError();
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            NBSWebChromeClient.initJSMonitor(view, newProgress);

            if(!shouldShowProgress()) {
                return;
            }

            // Values from 0 to 99 show the bar, and 100 hides it.
            if(newProgress >= 0 && newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // The injected script assigns BFBridge.baseInfo only while it is undefined, so the
            // repeated progress callbacks set it once per page.
            if (webView != null && WebviewAuthUtils.checkAuthorized("", webView.getUrl(), 2)) {
                String js = "javascript:if(window.BFBridge && typeof window.BFBridge.baseInfo==='undefined'){window.BFBridge.baseInfo=" + BaseInfoUtils.getBaseParamsEncoded() + "}";
                webView.loadUrl(js);
            }
        }

        /**
         * Asks the user with a native dialog each time; the last argument false means the decision
         * is not kept for later requests from this origin.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // 由用户在地理定位确认框中决定是否授权地理位置访问
            new AlertDialogHelper(BaseWebviewActivity.this, origin + " 请求获取您的位置信息", false, "允许",
                    new AlertDialogHelper.ActionListener() {
                        @Override
                        public void onComplete() {
                            callback.invoke(origin, true, false);
                        }

                        @Override
                        public void onCancel() {
                            callback.invoke(origin, false, false);
                        }
                    }, true, "拒绝", false).showDialog();

            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            PromptUtils.showDialog(activity, "", message, R.string.lib_okay);
            result.confirm();

            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbackLollipop = filePathCallback;
            openImageChooser();

            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(view.getContext());

            newWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    UrlJumper.jump(activity, url);
                    return true;
                }
            });

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    /**
     * h5 设置标题的 JS 接口
     */
    @Deprecated
    private final class TitleJsInterface {

        @JavascriptInterface
        public void onTitleValue(String title) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = title;

            messageHandler.sendMessage(message);
        }
    }

    /**
     * h5 弹窗的 JS 接口
     */
    @Deprecated
    private final class DialogJsInterface {

        @JavascriptInterface
        public void onShowDialogEvent(boolean needShowDialog, String title, String content, String okString, String cancelString) {
            LibH5DialogInfo info = new LibH5DialogInfo();
            info.needShowDialog = needShowDialog;
            info.title = title;
            info.content = content;
            info.okString = okString;
            info.cancelString = cancelString;

            Message message = Message.obtain();
            message.what = 2;
            message.obj = info;

            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void onShowDialogEvent(boolean needShowDialog, String title, String content, String okString, String cancelString, String protocol) {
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

            messageHandler.sendMessage(message);
        }
    }

    /**
     * A static class holds no implicit outer reference; the activity is passed to the base class
     * and returned to handle as reference.
     */
    private static class MessageHandler extends WeakRefHandler {

        MessageHandler(BaseWebviewActivity reference) {
            super(reference);
        }

        @Override
        public void handle(Object reference, Message message) {
            dispatchMessage((BaseWebviewActivity) reference, message);
        }

        public void dispatchMessage(BaseWebviewActivity activity, Message msg) {
            // Messages with a null or empty payload are dropped, so an empty title from the page
            // never reaches setTitleText.
            if(msg == null || msg.obj == null || activity == null || TextUtils.isEmpty(msg.obj.toString())) {
                return;
            }

            if(msg.what == 1) {
                activity.setTitleText(msg.obj.toString());
            } else if(msg.what == 2) {
                // Message 2 without dialog info, or with needShowDialog false, runs the back flow
                // instead of showing a dialog.
                if(!(msg.obj instanceof LibH5DialogInfo)) {
                    activity.usesNestedContent();

                    return;
                }

                LibH5DialogInfo info = (LibH5DialogInfo) msg.obj;
                if(info != null && info.needShowDialog) {
                    activity.showH5Dialog(activity, (LibH5DialogInfo) msg.obj);
                } else {
                    activity.usesNestedContent();
                }
            }
        }
    }

    @Override
    public void setRightButton(RightButton rightButton) {

    }
}
