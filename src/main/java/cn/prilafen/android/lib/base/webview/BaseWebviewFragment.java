/*
 * Hosts an X5 (Tencent smtt) web view in a fragment and bridges the page's JavaScript to native
 * features. Messages posted to jsActionHandler are dispatched by their what code to handlers for
 * dialogs, sharing, the clipboard, user and device data, caching and location, and each handler
 * answers by calling a named JavaScript function through the web view. Navigation flows from
 * FragmentWebViewClient into shouldOverrideUrl, which encodes raw JSON parameters and lets
 * UrlJumper claim app routes, passing a callback object built from the url's callback parameter.
 * Setup runs in lifecycle order: initParams reads the url, initViews binds the views, initAdapter
 * installs bridges and clients and loads the page, and onDestroy releases the web view. Subclasses
 * customise behaviour through the empty hook methods and the client factory methods.
 */
package cn.prilafen.android.lib.base.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.lib.base.LibEnv;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.beans.LibH5DialogInfo;
import cn.prilafen.android.lib.base.cert.CertOkCallback;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.handler.WeakHandler;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.common.util.WebCookieUtils;
import cn.prilafen.android.lib.base.event.LibBaseEvent;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.fragment.BaseFragment;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.location.LocationError;
import cn.prilafen.android.lib.base.location.LocationMode;
import cn.prilafen.android.lib.base.location.LocationServiceHolder;
import cn.prilafen.android.lib.base.location.cache.LocationStore;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginStateListener;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.jump.SchemeConfig;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.UrlJumper;
import cn.prilafen.android.lib.base.sso.QQSdkShare;
import cn.prilafen.android.lib.base.sso.listener.BindCallback;
import cn.prilafen.android.lib.base.sso.model.QQUserInfo;
import cn.prilafen.android.lib.base.sso.model.ShareQRCodeManager;
import cn.prilafen.android.lib.base.stat.AnalyticsTracker;
import cn.prilafen.android.lib.base.storage.PreferenceStore;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.ui.dialog.AuthorizeDialogFragment;
import cn.prilafen.android.lib.base.utils.BaseParamsUtils;
import cn.prilafen.android.lib.base.utils.JsonHelper;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;
import cn.prilafen.android.lib.base.view.impl.FatFishLoadingDialog;
import cn.prilafen.android.lib.base.webview.model.Authorize;
import cn.prilafen.android.lib.base.webview.model.BaseJsCallback;
import cn.prilafen.android.lib.base.webview.model.CallMethod;
import cn.prilafen.android.lib.base.webview.model.Callback;
import cn.prilafen.android.lib.base.webview.model.ClipBoard;
import cn.prilafen.android.lib.base.webview.model.DataJsCallback;
import cn.prilafen.android.lib.base.webview.model.DeviceInfo;
import cn.prilafen.android.lib.base.webview.model.JsAlert;
import cn.prilafen.android.lib.base.webview.model.JsConfirm;
import cn.prilafen.android.lib.base.webview.model.JsToast;
import cn.prilafen.android.lib.base.webview.model.LeftButton;
import cn.prilafen.android.lib.base.webview.model.LocationInfo;
import cn.prilafen.android.lib.base.webview.model.MemberInfo;
import cn.prilafen.android.lib.base.webview.model.RightButton;
import cn.prilafen.android.lib.base.webview.model.ShareQRCode;
import cn.prilafen.android.lib.base.webview.model.SignCallback;
import cn.prilafen.android.lib.base.webview.model.UserInfoJsCallback;
import cn.prilafen.android.lib.base.webview.model.UserInfoReq;
import cn.prilafen.android.lib.base.webview.model.VersionInfo;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheCallback;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheReq;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BaseWebviewFragment extends BaseFragment implements LocationCallback, LoginStateListener {
    /**
     * Assigned in initViews and set to null in onDestroy, which is why callbacks that can arrive
     * late check it for null before calling into the page.
     */
    protected TencentWebview webView;
    protected ProgressBar progressBar;
    /**
     * Captured in initParams only when the fragment has arguments; without arguments both this
     * field and h5Url stay null.
     */
    protected FragmentActivity activity;
    /**
     * Read from the "h5_url" argument and loaded by initAdapter unless shouldSkipInitialLoad
     * returns true.
     */
    protected String h5Url;
    /**
     * Set by refreshPage and cleared by onPageFinished, so the loading dialog that a reload shows
     * is dismissed after the reload finishes and ordinary navigations leave the dialog alone.
     */
    protected boolean reloading = false;
    /**
     * Set by updateLeftButton; getCustomLoadingDialog picks the alternate dialog for 1 and the
     * default dialog for any other value.
     */
    protected int loadingStyle;
    /**
     * Pending file-chooser callbacks; onActivityResult hands each one its result once and then
     * clears it, so a later activity result is never delivered twice.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Output file that openImageChooser gives to camera apps; it becomes the chooser result when
     * the picker returns OK without a picked item, which is the case after a photo is taken.
     */
    private Uri cameraImageUri;
    /**
     * Receives the deprecated title and dialog bridge calls as Messages with what 1 (title) or 2
     * (dialog).
     */
    private TitleDialogHandler titleDialogHandler = new TitleDialogHandler(this);
    /**
     * Protected so subclasses and bridge code can post page actions to it; the what codes it
     * understands are listed in JsActionHandler.process.
     */
    protected JsActionHandler jsActionHandler = new JsActionHandler(this);
    /**
     * Pull-to-refresh wrapper; initViews disables it and only message 1034 from the page turns it
     * on or off.
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Turns each Message into a fragment call on the handler's thread; msg.obj must be the model
     * type that the case casts to, or the cast throws.
     */
    private static class JsActionHandler extends WeakHandler {
        public JsActionHandler(BaseWebviewFragment outInstance) {
            super(outInstance);
        }

        @Override
        public void handle(Object outInstance, Message msg) {
            process((BaseWebviewFragment) outInstance, msg);
        }

        public void process(BaseWebviewFragment fragment, Message msg) {
            // A message that arrives after onDestroy finds webView null and is dropped, so no
            // handler touches a destroyed page.
            if (msg == null || fragment == null || fragment.webView == null) return;
            switch (msg.what) {
                case 1001://show alert
                    fragment.showAlert((JsAlert) msg.obj);
                    break;
                case 1002://show confirm
                    fragment.showConfirm((JsConfirm) msg.obj);
                    break;
                case 1003://show toast
                    fragment.showToast((JsToast) msg.obj);
                    break;
                case 1004://update left button info
                    fragment.updateLeftButton((LeftButton) msg.obj);
                    break;
                case 1005://hide loading
                    fragment.dismissLoadingDialog();
                    break;
                case 1008:
                    // The LeftButton payload doubles as a flag here: type 1 shows the loading
                    // indicator and any other type hides it.
                    fragment.setLoadingVisible(((LeftButton) msg.obj).type == 1 ? true : false);
                    break;
                case 1009://update right button info
                    fragment.updateRightButton((RightButton) msg.obj);
                    break;
                case 1010://back to app
                    // With history, the web view steps back and subclasses are told through
                    // onGoBack; without history the whole host activity closes.
                    if (fragment.webView.canGoBack()) {
                        fragment.webView.goBack();
                        fragment.onGoBack(true);
                    } else {
                        fragment.activity.finish();
                    }
                    break;
                // 1011 and 1012 both end in shareToScene; 1013 uses the system share sheet
                // instead.
                case 1011:
                    fragment.handleWebShare(msg);
                    break;
                case 1012:
                    fragment.shareToScene(msg);
                    break;
                case 1013:
                    fragment.shareToSystem(msg);
                    break;
                case 1014:
                    fragment.copyToClipboard(msg);
                    break;
                case 1015:
                    fragment.readClipboard(msg);
                    break;
                case 1017:
                    // Only starts the login flow; the listener registered in initAdapter later
                    // calls onLoginChanged, which reloads the page.
                    LoginFacade.login(fragment.activity);
                    break;
                case 1018:
                    fragment.handleSign((ClipBoard) msg.obj);
                    break;
                case 1019:
                    fragment.showAuthorize((Authorize) msg.obj);
                    break;
                case 1020:
                    fragment.sendUserInfo((UserInfoReq) msg.obj);
                    break;
                case 1021:
                    fragment.checkLocationPermission((UserInfoReq) msg.obj);
                    break;
                case 1022:
                    fragment.sendVersion((UserInfoReq) msg.obj);
                    break;
                case 1023:
                    fragment.sendDeviceInfo((UserInfoReq) msg.obj);
                    break;
                case 1024:
                    fragment.callJsFunction(msg);
                    break;
                case 1025:
                    fragment.activity.finish();
                    break;
                case 1026:
                    fragment.sendMemberInfo((UserInfoReq) msg.obj);
                    break;
                case 1027:
                    fragment.sendDeviceId((UserInfoReq) msg.obj);
                    break;
                case 1028:
                    // The int argument selects storage for both save and get: 1 is the in-memory
                    // map shared through BFX5WebviewActivity, 0 is persistent preferences.
                    fragment.saveCache((WebviewCacheReq) msg.obj, 1);
                    break;
                case 1029:
                    fragment.getCache((WebviewCacheCallback) msg.obj, 1);
                    break;
                case 1030:
                    fragment.saveCache((WebviewCacheReq) msg.obj, 0);
                    break;
                case 1031:
                    fragment.getCache((WebviewCacheCallback) msg.obj, 0);
                    break;
                case 1032:
                    boolean closeAnimation = (Boolean) msg.obj;
                    break;
                case 1033:
                    fragment.createShareQRCode((ShareQRCode) msg.obj);
                    break;
                case 1034:
                    // The payload is a Boolean; true lets the user pull to refresh, which then
                    // goes through the listener set up in initViews.
                    fragment.refreshLayout.setEnabled((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain the web view, progress bar and refresh layout ids that initViews
        // looks up.
        return R.layout.lib_activity_x5_fish_webview;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Without arguments there is no url to load, so the method returns before touching h5Url
        // or activity.
        if (getArguments() == null) {
            return;
        }
        h5Url = getArguments().getString("h5_url");
        activity = getActivity();
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (TencentWebview) rootView.findViewById(R.id.fwb_common_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_webview_progress);
        // Visibility is fixed here from shouldShowProgress; FragmentChromeClient then shows and
        // hides the bar as progress changes.
        progressBar.setVisibility(shouldShowProgress() ? View.VISIBLE : View.GONE);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_webview_refresh);
        refreshLayout.setColorSchemeResources(R.color.base_ui_app_default_end_color);
        // The page gets the first chance to handle a pull: BFBridge.onRefresh is called, and only
        // an empty or "null" answer (no handler, or one that returns nothing) makes the fragment
        // reload natively. The spinner stops at once rather than after the reload.
        refreshLayout.setOnRefreshListener(() -> {
            webView.callJsForResult("BFBridge.onRefresh", new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        refreshPage();
                    }
                }
            });
            refreshLayout.setRefreshing(false);
        });
        // Stays off until the page sends message 1034.
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // setLoadingVisible is an empty hook in this class, so this only has an effect in
        // subclasses that override it.
        setLoadingVisible(true);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // These JavascriptInterface methods run on the web view's bridge thread, not the UI
        // thread, which is why they post Messages to titleDialogHandler instead of touching views
        // directly.
        webView.addJavascriptInterface(new TitleJsInterface(), "h5_js_value");
        webView.addJavascriptInterface(new DialogJsInterface(), "h5_js_dialog");

        // Settings are applied in this order, so hardenSettings runs after configureSettings.
        webView.configureSettings();
        webView.hardenSettings();

        // Remote content debugging is only turned on for debug builds on KitKat or later.
        if (LibEnv.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Each factory method is called twice here, so an override should return an equivalent
        // client every time; a null result selects the default client.
        webView.setWebViewClient(createWebViewClient() == null ? new FragmentWebViewClient() : createWebViewClient());
        webView.setWebChromeClient(createChromeClient() == null ? new FragmentChromeClient() : createChromeClient());

        // Balanced by removeLoginListener in onDestroy.
        LoginFacade.addLoginListener(this);

        if (!shouldSkipInitialLoad()) {
            loadUrl(h5Url);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times while the fragment stays registered, hence the isRegistered
        // check before registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (webView != null) {
            // Both the older bfResume hook and BFBridge.onAppear are called so pages written
            // against either interface are told the view is visible again.
            webView.callJs("bfResume");
            webView.callJs("BFBridge.onAppear");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration only lasts from onResume to onPause; sticky events posted in between are
        // delivered when the next onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // Pairs with BFBridge.onAppear in onResume so the page can pause work while hidden.
            webView.callJs("BFBridge.onDisappear");
        }
    }

    /**
     * A sticky reload request is removed once consumed, otherwise every later registration in
     * onResume would reload the page again.
     */
    @Subscribe(sticky = true)
    public void reloadPage(ReloadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        refreshPage();
    }

    @Subscribe(sticky = true)
    public void onBaseEvent(LibBaseEvent event) {
        // Only share results are handled; they go to the function named in jsCallback, which the
        // share handlers or buildJsCallback last recorded and shouldOverrideUrl resets to empty.
        if (event instanceof LibShareResultEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            LibShareResultEvent e = (LibShareResultEvent) event;
            webView.callJsWithObject(jsCallback, e);
        }
    }

    /**
     * The app's own scheme from SchemeConfig is the single entry in the list handed to UrlJumper;
     * the return value follows UrlJumper, and true keeps the web view from loading the url.
     */
    private boolean interceptUrl(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        ArrayList<String> package_list = new ArrayList<>();
        String pkg = new SchemeConfig().getScheme();
        package_list.add(pkg);
        if (UrlJumper.handleUri(activity, uri,
                buildJsCallback(webView, uri),
                package_list)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Name of the JavaScript function that should receive the next share or page-completion
     * result; shared by buildJsCallback, shareToScene, shareToSystem, shouldOverrideUrl and
     * onBaseEvent.
     */
    protected String jsCallback;

    /**
     * Accepts plain or dotted identifiers such as "cb_1" or "BFBridge.onPay"; strings such as
     * "alert(1)" or "a..b" fail, so only names, never code, are spliced into the generated
     * scripts.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    /**
     * Picks the callback object UrlJumper needs from the uri path, wiring each kind of native
     * result back to the page's callback function; null means no result is reported.
     */
    private Object buildJsCallback(WebView view, Uri uri) {
        if (uri == null) {
            return null;
        }

        try {
            uri.getQueryParameter("callback");
        } catch (Exception e) {
            LogUtils.error("BaseWebviewFragment", "url query parameter error!");
            return null;
        }

        // An empty callback stays empty and a non-identifier becomes null, so every branch below
        // treats an unusable name the same way as a missing one.
        final String queryCallback = uri.getQueryParameter("callback");
        final String callback = TextUtils.isEmpty(queryCallback) || isJsFunctionName(queryCallback)
                ? queryCallback : null;

        // Payment routes report status, orderId and payAmount, with orderId taken from the url's
        // decoded "parameters" JSON; an order with id "42" gives a call like
        // onPay({"status":…,"orderId":"42","payAmount":…}).
        if (("/action/cashier").equals(uri.getPath())
                || ("/action/cashier/pay").equals(uri.getPath())
                || ("/action/stages/p2pPay").equals(uri.getPath())) {

            if (callback == null || callback.isEmpty()) {
                return null;
            }
            return new PayCallBack() {
                @Override
                public void payResult(PayResult result) {
                    if (result != null) {
                        try {
                            String orderId = (String) JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter
                                    ("parameters"))).get("orderId");

                            JSONObject object = new JSONObject();
                            object.put("status", result.status);
                            object.put("orderId", orderId);
                            object.put("payAmount", result.amount);
                            // The generated script checks the function name before calling it, so
                            // a page without that function does not get the call.
                            view.loadUrl("javascript:if(" + callback + "){" + callback + "(" + object + ")};");
                        } catch (Exception e) {
                            LogUtils.error("BaseWebviewFragment", "pay result decode error");
                        }
                    }
                }

                @Override
                public void jumpOtherPage(Object data) {
                    // Routes opened from the cashier reuse the original url together with the data
                    // the payment component supplies.
                    UrlJumper.jumpWithData(activity, uri.toString(), data);
                }

            };
        } else if (("/action/user/bindthird").equals(uri.getPath())) {
            if (TextUtils.isEmpty(callback)) {
                return null;
            }
            return new BindCallback() {
                @Override
                public void onSuccess(Object data) {
                    // webView here is the fragment field, not the view parameter, so results
                    // arriving after onDestroy are dropped.
                    if (webView == null) {
                        return;
                    } else {
                        webView.callJs(callback);
                    }
                }

                @Override
                public void onFailure(Object data) {
                    if (webView == null) {
                        return;
                    }

                    if (data instanceof QQUserInfo) {
                        QQUserInfo userInfo = (QQUserInfo) data;
                        if (!TextUtils.isEmpty(userInfo.errorMsg)) {
                            PromptUtils.showToast(activity, userInfo.errorMsg);
                        }
                    }
                    webView.callJs(callback);
                }
            };
        } else if (("/action/auth/auth").equals(uri.getPath())) {
            // Certification reports success only through certOk, which calls the callback without
            // arguments.
            return new CertOkCallback() {
                @Override
                public void certOk() {
                    if (webView == null) {
                        return;
                    } else {
                        webView.callJs(callback);
                    }
                }
            };
        } else if (!TextUtils.isEmpty(callback)) {
            // Also stored in jsCallback so that a share-result event arriving later reaches the
            // same function.
            jsCallback = callback;
            return new PageCompletionListener() {
                @Override
                public void onPageComplete(Object result) {
                    if (webView == null) {
                        return;
                    } else {
                        webView.callJsWithObject(callback, result);
                    }
                }
            };
        } else {
            return null;
        }
    }

    /**
     * 遇到 parameters 参数没有encode，强行encode一下
     */
    private String encodeParameters(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("parameters")) {
            int fromIndex = url.indexOf("{");
            int fromIndex2 = url.indexOf("}");
            // fromIndex > 0 requires the brace to sit after the start of the url, and the closing
            // brace must follow the opening one.
            if (fromIndex < fromIndex2 && fromIndex > 0 && url.length() >= fromIndex2) {
                String paramjson = url.substring(fromIndex, fromIndex2 + 1);
                String encoded = Uri.encode(paramjson, "=");
                // String.replace swaps every occurrence of the raw JSON text, not only the first
                // one.
                url = url.replace(paramjson, encoded);
            }
        }
        return url;
    }

    public boolean shouldOverrideUrl(WebView webView, String url) {
        // Clearing the stored callback first means a new navigation never delivers a result to the
        // previous page action's function.
        jsCallback = "";
        url = encodeParameters(url);
        return interceptUrl(webView, url);
    }

    /**
     * Also counts any title containing "http" as an error, such as a title that is just a URL;
     * callers use false to mean the title may be shown.
     */
    public boolean isErrorTitle(String title) {
        LogUtils.debug("BaseWebviewFragment", "the page title is:" + title);
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        // "404 not found" is matched case-insensitively; the Chinese page-error phrase and "http"
        // are matched exactly.
        if (title.toLowerCase().contains("404 not found") || title.contains("网页无法打开") || title.contains
                ("http")) {
            return true;
        }
        return false;
    }

    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        // Cookies are synced for the target url before loading so the request carries the current
        // session.
        WebCookieUtils.syncCookies(url);
        webView.loadUrl(url);
    }

    public void refreshPage() {
        // Nothing is reloaded before a page has loaded, so an empty web view shows no loading
        // dialog.
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        showLoadingDialog();
        // The flag must be set before reload so the next onPageFinished knows to dismiss the
        // dialog shown just above.
        reloading = true;
        String url = webView.getUrl();
        WebCookieUtils.syncCookies(url);
        webView.reload();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so queued messages
            // and late callbacks see no web view.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        LoginFacade.removeLoginListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoginChanged(String userInfo) {
        refreshPage();
        if (webView != null) {
            webView.callJs("BFBridge.onLoginChanged");
        }
    }

    /**
     * Empty hook driven by message 1009; a subclass with a title bar applies the page's
     * right-button settings here.
     */
    public void updateRightButton(RightButton info) {
    }

    /**
     * Empty hook driven by message 1008 and initData; subclasses show or hide their own loading
     * view.
     */
    public void setLoadingVisible(boolean isVisible) {
    }

    /**
     * 回到前一个页面
     */
    public void onGoBack(boolean canGoBack) {
    }

    /**
     * Receives titles from onReceivedTitle (error-like titles filtered out) and from the
     * deprecated title bridge.
     */
    public void setPageTitle(String title) {
    }

    //指定webview用loading进度条或者不用
    protected boolean shouldShowProgress() {
        return true;
    }

    //指定是否跳过加载url
    protected boolean shouldSkipInitialLoad() {
        return false;
    }

    //设置自定义的webview client
    protected WebViewClient createWebViewClient() {
        return null;
    }

    //设置自定义的chrome client
    protected WebChromeClient createChromeClient() {
        return null;
    }

    /**
     * fragment提供回退操作
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * The activity is checked both before building and before showing the dialog, so a page that
     * closes meanwhile never gets a dialog on a finishing activity.
     */
    private void showDialog(final BaseWebviewFragment fragment, final LibH5DialogInfo info) {
        if (info == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialogHelper dialog = new AlertDialogHelper(activity, info.content, !TextUtils.isEmpty(info.title), info
                .cancelString, new AlertDialogHelper.ActionListener() {
            @Override
            public void onCancel() {
                // 如果protocol存在 进行跳转
                if (!TextUtils.isEmpty(info.protocol)) {
                    UrlJumper.jump(activity, info.protocol);
                    activity.finish();
                    return;
                }
                fragment.handleBackPressed();
            }

            @Override
            public void onComplete() {
            }
        }, !TextUtils.isEmpty(info.okString), info.okString, false);
        dialog.setTitle(info.title);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 belongs to openImageChooser; 11101 and 10102 are forwarded to the Tencent
        // SDK so QQ login or share results reach QQSdkShare's listener.
        if (requestCode == 1) {
            if (null == uploadCallback && null == uploadCallbackArray) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            // When the page registered the array-style callback, that path takes precedence over
            // the single-Uri one.
            if (uploadCallbackArray != null) {
                handleChooserResult(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                if (result != null) {
                    // A picked content uri is resolved to a file path and returned as a file uri;
                    // with no data the camera output uri is returned.
                    String path = BitmapUtils.getFilePath(activity.getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    uploadCallback.onReceiveValue(uri);
                } else {
                    uploadCallback.onReceiveValue(cameraImageUri);
                }

                uploadCallback = null;
            }
        } else if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, QQSdkShare.listenerHelper);
        }
    }

    /**
     * Cases: OK without an intent gives the camera uri; clip data gives all its items; a data
     * string replaces them with one uri; OK with neither gives the camera uri; any other result
     * code gives null. The callback is always called exactly once, which the web view requires
     * before it will open another chooser.
     */
    @TargetApi(1)
    private void handleChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || null == uploadCallbackArray) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (null != results) {
            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        } else {
            results = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        }
    }

    /**
     * Pairs a camera capture with a gallery picker in one chooser, started with request code 1 so
     * onActivityResult can route the answer.
     */
    private void openImageChooser() {
        //create the camera intent
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //create the file to store the image
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // Files land in the public Pictures directory under "MyApp", named with the current
        // milliseconds, so each call gets a new name.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraImageUri = Uri.fromFile(file);

        List<Intent> allIntents = new ArrayList<Intent>();
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(takePhotoIntent, 0);
        // One explicit intent per camera app, each told to write to cameraImageUri, so whichever
        // camera is picked saves to the same file.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent cameraIntent = new Intent(takePhotoIntent);
            cameraIntent.setComponent(new ComponentName(res.activityInfo.packageName, res
                    .activityInfo.name));
            cameraIntent.setPackage(packageName);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            allIntents.add(cameraIntent);
        }

        //combine all of the intents
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent intentChooser = Intent.createChooser(contentSelectionIntent, "");
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[]{}));

        //start the picker - this intent type dictates it is pick/select file
        startActivityForResult(intentChooser, 1);
    }

    /**
     * Default client installed by initAdapter when createWebViewClient returns null.
     */
    public class FragmentWebViewClient extends WebViewClient {

        protected FragmentWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.debug("BaseWebviewFragment", "onUrlLoading=" + url);
            // Cookies are synced for every url the page navigates to, whether or not UrlJumper
            // ends up handling it.
            WebCookieUtils.syncCookies(url);
            boolean returnVal = shouldOverrideUrl(webView, url);
            return returnVal;
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            LogUtils.debug("BaseWebviewFragment", "onPageStarted=" + s);
            super.onPageStarted(view, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug("BaseWebviewFragment", "onPageFinished=" + url);
            super.onPageFinished(view, url);
            // Only a load started by refreshPage dismisses the loading dialog; the flag is cleared
            // first so later page loads skip this block.
            if (reloading) {
                reloading = false;
                dismissLoadingDialog();
                String title = view == null ? "" : view.getTitle();
                isErrorTitle(title);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The report holds the current page url, then the failing request url and the error
            // description when an error object is present.
            StringBuffer errorInfo = new StringBuffer();
            errorInfo.append(webView.getUrl() + " ");
            if (error != null) {
                errorInfo.append(request.getUrl() + " " + error.getDescription());
            }
            LogUtils.debug("BaseWebviewFragment", "webview receive error:" + errorInfo.toString());
            ErrorReporter.getInstance().report(errorInfo.toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            StringBuffer errorInfo = new StringBuffer();
            // Older callback form; the report holds the current page url and the description.
            errorInfo.append(webView.getUrl() + " ");
            errorInfo.append(description);

            LogUtils.debug("BaseWebviewFragment", "webview receive error:" + errorInfo.toString());
            ErrorReporter.getInstance().report(errorInfo.toString());
        }

        /**
         * There is no path that proceeds: every certificate error stops the load.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                sslError) {
            // 证书错误时取消加载
            sslErrorHandler.cancel();
        }
    }

    /**
     * Default chrome client installed by initAdapter when createChromeClient returns null.
     */
    public class FragmentChromeClient extends WebChromeClient {

        protected FragmentChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks the console message as handled after it is logged.
            LogUtils.debug("BaseWebviewFragment", "{ From line {" + consoleMessage.lineNumber() +
                    "}--" + consoleMessage.message() + "}");
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that look like errors are kept out of the title bar.
            if (!isErrorTitle(title)) {
                setPageTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!shouldShowProgress()) {
                return;
            }
            // Values 0 to 99 show the bar with that value; 100 or anything outside the range hides
            // it.
            if (newProgress >= 0 && newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            //兼容老的js接口，修复baseInfo为空的情况
            if (webView != null && WebviewAuthUtils.checkAuthorized("", webView.getUrl(), 2)) {
                webView.loadUrl("javascript:if(window.BFBridge && typeof window.BFBridge" +
                        ".baseInfo==='undefined'){" + "window.BFBridge.baseInfo=" + BaseParamsUtils
                        .getBaseParamsEncoded() + "}");
            }
        }

        /**
         * The user decides in a native dialog; the third argument false means the choice is not
         * remembered, so the page is asked again next time.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback
                callback) {
            // 由用户在地理定位确认框中决定是否授权地理位置访问
            new AlertDialogHelper(activity, origin + " 请求获取您的位置信息", false, "允许",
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
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, so page script continues without waiting for the
            // user to close the native dialog; returning true suppresses the web view's own alert.
            PromptUtils.showDialog(activity, "", message, R.string.lib_okay);
            result.confirm();
            return true;
        }

        /**
         * Returning true promises that the callback will be answered, which handleChooserResult
         * always does.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadCallbackArray = filePathCallback;
            openImageChooser();
            return true;
        }

        /**
         * Pages that open a new window get a throwaway web view whose first navigation is sent to
         * UrlJumper instead of being displayed.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

    //定义JS需要调用的方法

    // 处理设置Title
    @Deprecated
    private final class TitleJsInterface {
        @JavascriptInterface
        public void onTitleValue(String pageTitle) {
            // what 1 tells TitleDialogHandler to treat obj as a page title.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = pageTitle;
            titleDialogHandler.sendMessage(msg);
        }
    }

    // 处理显示Dialog
    @Deprecated
    private final class DialogJsInterface {
        /**
         * Called from page script through the "h5_js_dialog" interface; what 2 carries the dialog
         * fields to TitleDialogHandler.
         */
        @JavascriptInterface
        public void onShowDialogEvent(final boolean needShowDialog, String title, String content,
                                      String okString, String cancelString) {
            LibH5DialogInfo info = new LibH5DialogInfo();
            info.needShowDialog = needShowDialog;
            info.title = title;
            info.content = content;
            info.okString = okString;
            info.cancelString = cancelString;

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = info;
            titleDialogHandler.sendMessage(msg);
        }

        /**
         * Same as the overload above plus a protocol url that the dialog's cancel button jumps to.
         */
        @JavascriptInterface
        public void onShowDialogEvent(final boolean needShowDialog, String title, String content,
                                      String okString, String cancelString, String protocol) {
            LibH5DialogInfo info = new LibH5DialogInfo();
            info.needShowDialog = needShowDialog;
            info.title = title;
            info.content = content;
            info.okString = okString;
            info.cancelString = cancelString;
            info.protocol = protocol;

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = info;
            titleDialogHandler.sendMessage(msg);
        }
    }

    // 处理设置Title和显示Dialog
    private static class TitleDialogHandler extends WeakHandler {

        TitleDialogHandler(BaseWebviewFragment outInstance) {
            super(outInstance);
        }

        @Override
        public void handle(Object outInstance, Message msg) {
            process((BaseWebviewFragment) outInstance, msg);
        }

        public void process(BaseWebviewFragment fragment, Message msg) {
            // Messages with a null obj or one whose text is empty are ignored.
            if (msg == null || msg.obj == null || fragment == null || TextUtils.isEmpty(msg.obj
                    .toString())) {
                return;
            }
            if (msg.what == 1) {
                fragment.setPageTitle(msg.obj.toString());
            } else if (msg.what == 2) {
                if (msg.obj instanceof LibH5DialogInfo) {
                    LibH5DialogInfo h5Info = (LibH5DialogInfo) msg.obj;
                    // A dialog request with needShowDialog false acts as a back press instead of
                    // showing anything.
                    if (h5Info == null || !h5Info.needShowDialog) {
                        fragment.handleBackPressed();
                        return;
                    }
                    fragment.showDialog(fragment, (LibH5DialogInfo) msg.obj);
                } else {
                    fragment.handleBackPressed();
                }
            }
        }
    }

    /**
     * The function name and JSON argument come straight from the CallMethod payload of message
     * 1024.
     */
    private void callJsFunction(Message msg) {
        CallMethod info = (CallMethod) msg.obj;
        webView.callJsWithArg(info.function, info.paramjson);
    }

    private void handleWebShare(Message msg) {
        shareToScene(msg);
    }

    private void shareToScene(Message msg) {
        BFShareInfo info = (BFShareInfo) msg.obj;
        // The share image url is passed through WebviewAuthUtils.safeString with the current page
        // url before use.
        info.shareImageUrl = WebviewAuthUtils.safeString(info.shareImageUrl, webView.getUrl());
        showShareDialog(info.shareScene, info);
        AnalyticsTracker.trackEvent(info.shareEventId, info.shareEventName);

        // 添加对分享回调的监听
        jsCallback = info.callback;
    }

    /**
     * Same preparation as shareToScene but hands the content to ShareUtils instead of the in-app
     * share dialog.
     */
    private void shareToSystem(Message msg) {
        BFShareInfo info = (BFShareInfo) msg.obj;
        info.shareImageUrl = WebviewAuthUtils.safeString(info.shareImageUrl, webView.getUrl());
        ShareUtils.share(activity, info);
        AnalyticsTracker.trackEvent(info.shareEventId, info.shareEventName);

        // 添加对分享回调的监听
        jsCallback = info.callback;
    }

    private void copyToClipboard(Message msg) {
        ClipBoard clipBoard = (ClipBoard) msg.obj;
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context
                .CLIPBOARD_SERVICE);
        // Writing is not gated, unlike readClipboard; the callback is called without arguments
        // once the text is set.
        clipboardManager.setText(clipBoard.data);
        webView.callJs(clipBoard.callback);
    }

    private void readClipboard(Message msg) {
        Callback callback = (Callback) msg.obj;
        // Reading requires level-2 authorisation for the current page url; without it the page
        // gets no answer at all.
        if (!checkUrlPermission("", 2)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        DataJsCallback dataJsCallback = new DataJsCallback();
        // An empty clipboard or one without text answers "" instead of null.
        dataJsCallback.data = clipboardManager.getText() == null ? "" : clipboardManager.getText().toString();
        dataJsCallback.success = 1;
        webView.callJsWithObject(callback.callback, dataJsCallback);
    }

    private void showAlert(final JsAlert jsAlert) {
        // The dialog shows the title only when one was given; the cancel button is turned off, so
        // confirm is the only action.
        boolean showTitle = !TextUtils.isEmpty(jsAlert.title);
        AlertDialogHelper dialog = new AlertDialogHelper(activity, jsAlert.message, showTitle, jsAlert.confirm, new
                AlertDialogHelper.ActionListener() {
            @Override
            public void onComplete() {
                webView.callJs(jsAlert.confirmAction);
            }

            @Override
            public void onCancel() {
            }
        }, false, "", false);
        if (showTitle) {
            dialog.setTitle(jsAlert.title);
        }
        dialog.showDialog();
    }

    private void showConfirm(final JsConfirm jsConfirm) {
        // Two-button dialog; the cancel script runs only when the page supplied one.
        boolean showTitle = !TextUtils.isEmpty(jsConfirm.title);
        AlertDialogHelper dialog = new AlertDialogHelper(activity, jsConfirm.message, showTitle, jsConfirm.confirm,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {
                        webView.callJs(jsConfirm.confirmAction);
                    }

                    @Override
                    public void onCancel() {
                        if (!TextUtils.isEmpty(jsConfirm.cancelAction)) {
                            webView.callJs(jsConfirm.cancelAction);
                        }
                    }
                }, true, jsConfirm.cancel, false);
        if (showTitle) {
            dialog.setTitle(jsConfirm.title);
        }
        dialog.showDialog();
    }

    @Override
    protected LoadingDialog getCustomLoadingDialog() {
        // Style 1 selects the alternate dialog, every other style the default; neither closes when
        // the user touches outside it.
        if (loadingStyle == 1) {
            FatFishLoadingDialog loadingDialog = new FatFishLoadingDialog(activity, R.style.LibFatFishLoadingDialogStyle);
            loadingDialog.setCanceledOnTouchOutside(false);
            return loadingDialog;
        }
        DefaultLoadingDialog loadingDialog = new DefaultLoadingDialog(activity,
                R.style.LibDefaultLoadingDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    private void updateLeftButton(LeftButton info) {
        // A null payload or type 0 falls back to the default style.
        if (info != null && info.type != 0) {
            loadingStyle = info.type;
        } else {
            loadingStyle = 0;
        }
        // The dialog is rebuilt before showing so the newly chosen style takes effect.
        createLoadingDialog();
        showLoadingDialog();
    }

    /**
     * Answers the request stored in pendingReq by checkLocationPermission using whatever
     * LocationStore holds at that moment.
     */
    public void onLocationPermissionResult(boolean result, LocationError info) {
        if (!result || info == null) {
            sendLocation(pendingReq);
            return;
        }
        sendLocation(pendingReq);
    }

    /**
     * The pair checked by checkLocationPermission; the request is skipped when either one is
     * already held.
     */
    private static final String[] permissions = {"",
            ""};

    /**
     * Request waiting for a location fix after permission was granted in checkLocationPermission.
     */
    protected UserInfoReq pendingReq;

    // 向H5请求分享内容后弹出分享
    public void onShareRequested(final int scene) {
        // The page's BFBridge.shareProperty gets the scene number; a JSON answer replaces the
        // share content, and the share goes ahead by channel even when the page answers nothing.
        webView.callJsWithObjectForResult("BFBridge.shareProperty", Integer.valueOf(scene), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    BFShareInfo info = JsonHelper.fromJson(value, BFShareInfo.class);
                    if (info != null) {
                        shareDialog.setShareContent(info.shareTitle, null, info.shareImageUrl, info.shareWebUrl,
                                info.shareDescription);
                    }
                }
                shareDialog.shareByChannel(scene);
            }
        });
    }

    /**
     * The loading dialog shown here is only dismissed when the image arrives, and the page
     * receives the image as Base64 in a DataJsCallback with success 1.
     */
    private void createShareQRCode(final ShareQRCode qrCode) {
        showLoadingDialog();
        ShareQRCodeManager.ShareDownloadListener listener = new ShareQRCodeManager.ShareDownloadListener() {
            @Override
            public void imageDownload(Bitmap bitmap, int width, int height) {
                dismissLoadingDialog();
                String base64 = BitmapUtils.toBase64(bitmap);
                DataJsCallback dataJsCallback = new DataJsCallback();
                dataJsCallback.success = 1;
                dataJsCallback.data = base64;
                webView.callJsWithObject(qrCode.callback, dataJsCallback);
            }
        };
        // The QR layout is copied into share info, with the QR content as the web url and the base
        // image as the image url.
        BFShareInfo info = new BFShareInfo();
        info.qrCodeLogoSize = qrCode.qrCodeLogoSize;
        info.qrCodeLogo = qrCode.qrCodeLogo;
        info.qrCodeLogoX = qrCode.qrCodeLogoX;
        info.qrCodeLogoY = qrCode.qrCodeLogoY;
        info.shareWebUrl = qrCode.content;
        info.shareImageUrl = qrCode.baseImage;
        info.qrCodeX = qrCode.qrCodeX;
        info.qrCodeY = qrCode.qrCodeY;
        info.qrCodeSize = qrCode.qrCodeSize;
        ShareQRCodeManager.getInstance().shareQRCode(info, 0, listener);
    }

    private String buildSignature(Object paramObj) {
        HashMap<String, String> params = new HashMap<>();
        // The object is flattened to a string map and a millisecond timestamp is added, so two
        // signatures of the same params differ.
        params.putAll(JsonUtils.toStringMap(paramObj));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return SignUtils.sign(params, "");
    }

    private void sendVersion(UserInfoReq req) {
        VersionInfo info = new VersionInfo();
        info.version = LibEnv.getVersionName();
        webView.callJsWithObject(req.callback, info);
    }

    private void sendDeviceInfo(UserInfoReq req) {
        DeviceInfo info = new DeviceInfo();
        // Model is the manufacturer and model joined by one space; screen sizes and status-bar
        // height come from LibEnv.
        info.model = Build.MANUFACTURER + " " + Build.MODEL;
        info.system = Build.VERSION.RELEASE;
        info.screenHeight = LibEnv.getScreenHeight();
        info.screenWidth = LibEnv.getScreenWidth();
        info.networkType = AppUtils.getNetworkType(LibEnv.getContext());
        info.statusBarHeight = LibEnv.getStatusBarHeight();
        webView.callJsWithObject(req.callback, info);
    }

    private void sendMemberInfo(UserInfoReq req) {
        // Token, member sign, phone number and share code are only sent to pages authorised at
        // level 1 for the given appID.
        if (!checkUrlPermission(req.appID, 1)) {
            return;
        }

        MemberInfo info = new MemberInfo();
        info.token = LoginFacade.getToken();
        info.memberSign = LoginFacade.getMemberSign();
        info.phoneNumber = LoginFacade.getPhoneNumber();
        // 推广码
        info.shareCode = LoginFacade.getShareCode();
        webView.callJsWithObject(req.callback, info);
    }

    private void sendDeviceId(UserInfoReq req) {
        // The base params, device identifiers included, are only sent to pages authorised at level
        // 2.
        if (!checkUrlPermission(req.appID, 2)) {
            return;
        }

        webView.callJsWithObject(req.callback, BaseParamsUtils.buildBaseParams());
    }

    /**
     * Type 1 lasts only as long as the process, through the static map on BFX5WebviewActivity;
     * type 0 survives restarts in preferences; other types store nothing.
     */
    private void saveCache(WebviewCacheReq req, int type) {
        if (type == 1) {
            BFX5WebviewActivity.cacheMap.put(req.key, req.value);
        } else if (type == 0) {
            PreferenceStore.getInstance(LibEnv.getContext()).putString(req.key, req.value);
        }
    }

    protected static HashMap<String, String> cache = new HashMap<>();

    /**
     * The reply echoes the key with its value: a missing key gives null from the memory map but ""
     * from preferences; no callback name means no reply.
     */
    private void getCache(WebviewCacheCallback callback, int type) {
        String callbackFunction = callback.callback;
        WebviewCacheReq req = new WebviewCacheReq();
        req.key = callback.key;

        if (type == 1) {
            req.value = BFX5WebviewActivity.cacheMap.get(callback.key);
        } else if (type == 0) {
            req.value = PreferenceStore.getInstance(LibEnv.getContext()).getString(callback.key, "");
        }

        if (TextUtils.isEmpty(callbackFunction)) {
            return;
        }
        webView.callJsWithObject(callbackFunction, req);
    }

    /**
     * Only the callback field of the ClipBoard payload is used; the signature covers the base
     * params and is sent to level-2 pages only.
     */
    private void handleSign(ClipBoard clipBoard) {
        if (!checkUrlPermission("", 2)) {
            return;
        }

        SignCallback signCallback = new SignCallback();
        signCallback.success = 1;
        signCallback.sign = buildSignature(BaseParamsUtils.buildBaseParams());
        webView.callJsWithObject(clipBoard.callback, signCallback);
    }

    /**
     * Sends the last cached fix from LocationStore and never starts a new lookup; a null request
     * is ignored.
     */
    private void sendLocation(UserInfoReq req) {
        if (req == null) {
            return;
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.latitude = LocationStore.getLatitude();
        locationInfo.longitude = LocationStore.getLongitude();
        locationInfo.city = LocationStore.getCity();
        locationInfo.province = LocationStore.getProvince();
        locationInfo.district = LocationStore.getDistrict();
        locationInfo.cityCode = LocationStore.getCityCode();
        locationInfo.districtCode = LocationStore.getDistrictCode();
        webView.callJsWithObject(req.callback, locationInfo);
    }

    /**
     * Without either permission, and only when askAllow is 1, the user is asked; if everything is
     * granted the request is parked, this fragment registers for location and a fix starts,
     * otherwise cached values go out at once.
     */
    private void checkLocationPermission(final UserInfoReq req) {
        if (req == null) {
            return;
        }
        if (!PermissionHelper.hasPermission(activity, permissions[0]) &&
                !PermissionHelper.hasPermission(activity, permissions[1])) {
            if (req.askAllow == 1) {
                PermissionHelper.requestPermissions(activity, permissions,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionRequest(boolean success, String permission) {

                            }

                            @Override
                            public void onPermissionRequest(boolean allSuccess, @NonNull String[] permissions,
                                                    int[] grantResults) {
                                if (allSuccess) {
                                    pendingReq = req;// 暂存
                                    LocationServiceHolder.getInstance().register(BaseWebviewFragment.this, true);
                                    LocationServiceHolder
                                            .getInstance().startLocation(LocationMode.MULTY, activity);
                                } else {
                                    sendLocation(req);
                                }
                            }
                        });
            } else {
                sendLocation(req);
            }

        } else {
            sendLocation(req);
        }

    }

    /**
     * User avatar and nickname go only to pages authorised at level 4 for the request's appID.
     */
    private void sendUserInfo(UserInfoReq req) {
        if (!checkUrlPermission(req.appID, 4) || !isAllowedUrl(req
                .appID, 4)) {
            return;
        }
        UserInfoJsCallback info = new UserInfoJsCallback();
        info.success = 1;
        info.avatarUrl = LibEnv.getAvatarUrl();
        info.nickName = LoginFacade.getNickName();
        webView.callJsWithObject(req.callback, info);
    }

    /**
     * Passes when the page is authorised for appID or when WebviewAuthUtils accepts the current
     * url.
     */
    private boolean isAllowedUrl(String appID, int caseNorm) {
        if (checkUrlPermission(appID, caseNorm)) {
            return true;
        }

        if (WebviewAuthUtils.isUrlValid(webView.getUrl())) {
            return true;
        }

        return false;
    }

    /**
     * Every gate checks against the url currently loaded, so the decision follows whatever page is
     * showing when the message is handled.
     */
    private boolean checkUrlPermission(String domain, int caseNorm) {
        return WebviewAuthUtils.checkAuthorized(domain, webView.getUrl(), caseNorm);
    }

    /**
     * The page receives success 1 for consent and 0 for refusal after the dialog closes.
     */
    private void showAuthorize(final Authorize authorize) {
        final AuthorizeDialogFragment dialog = new AuthorizeDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), authorize,
                new AuthorizeDialogFragment.OnAuthorizeListener() {
                    @Override
                    public void onAuthorized(boolean isOk) {
                        dialog.dismiss();
                        BaseJsCallback baseJsCallback = new BaseJsCallback();
                        baseJsCallback.success = isOk ? 1 : 0;
                        webView.callJsWithObject(authorize.callback, baseJsCallback);
                    }
                });

    }

    private void showToast(JsToast toast) {
        // Durations above 1 give a long toast, so 2 is long while 0 or 1 is short.
        if (toast.duration > 1) {
            PromptUtils.showLongToast(activity, toast.message);
        } else {
            PromptUtils.showToast(activity, toast.message);
        }
    }

}
