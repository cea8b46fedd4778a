/*
 * Hosts a web page and serves requests from its scripts through a "BFBridge" JavaScript interface
 * and handler callbacks. It sets up the title and status bars from intent extras and shows one of
 * several right-side title buttons. It answers page requests by calling a named JavaScript
 * callback with an object: cache values, location, device, version or member data, clipboard text,
 * or a signature. Many answers first pass WebviewAuthUtils.checkAuthorized for the current page
 * URL and an integer type. Shared state includes the flags read in initViews, titleView3 built in
 * createTitleView, the static cacheMap, and pendingLocationReq, which is held while a location fix
 * runs.
 */
package cn.prilafen.android.lib.base.webview;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.AppInfo;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.analytics.AnalyticsTracker;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.utils.DensityUtil;
import cn.prilafen.android.lib.base.common.utils.ImageUtils;
import cn.prilafen.android.lib.base.common.utils.LogUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.common.utils.ToastUtils;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.location.LocationError;
import cn.prilafen.android.lib.base.location.LocationServiceHolder;
import cn.prilafen.android.lib.base.location.LocationMode;
import cn.prilafen.android.lib.base.location.cache.LocationCache;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.sso.model.ShareQRCodeManager;
import cn.prilafen.android.lib.base.cache.CacheStore;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.ui.common.WebviewTransTitleView;
import cn.prilafen.android.lib.base.ui.dialog.AuthorizeDialogFragment;
import cn.prilafen.android.lib.base.utils.JsonUtils;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.TitleBarView;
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

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * @usage 通用webView页面
 */
public class BFWebviewActivity extends BaseWebviewActivity implements LocationCallback {
    private static final String TAG3 = "";
    /**
     * Both coarse and fine location are listed; getUserInfo treats holding either one as enough,
     * and requests the pair together.
     */
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Static, so values written with type 1 in onCacheRequest outlive this activity and are shared
     * by every instance in the process; they are never persisted.
     */
    protected static HashMap<String, String> cacheMap = new HashMap<>();

    protected boolean hideNavigation = false;
    protected boolean canBack = false;
    // 加载圈样式:1:胖鱼加载圈
    protected int rightButtonType;
    /**
     * Seeded from the intent extra, then overwritten by handleUrlLoading on every navigation it
     * sees.
     */
    protected boolean needControlBack;
    protected TitleBarView titleView3;
    /**
     * Only a "statusBarStyle" extra of 1, which is also the default when absent, gives a dark
     * font; any other value gives a light one.
     */
    protected boolean statusBarDark = true;
    protected boolean immersionBar2 = false;
    /**
     * This dispatcher goes to JsApiBridge in initData and is emptied and dropped in onDestroy.
     */
    protected FusionWebviewBaseActivity.MessageDispatcher handler = new FusionWebviewBaseActivity.MessageDispatcher(this);
    /**
     * Holds the request waiting for a location fix started after a permission grant, so that
     * onLocationResult can answer it later.
     */
    protected UserInfoReq pendingLocationReq;

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        hideNavigation = intent.getBooleanExtra("hideNavigation", false);
        // Unlike the other flags, canBack defaults to true when the extra is missing.
        canBack = intent.getBooleanExtra("canBack", true);
        needControlBack = intent.getBooleanExtra("needControlBack", false);
        statusBarDark = intent.getIntExtra("statusBarStyle", 1) == 1;
        // Example: an "immersionBar" extra of 1 gives true and any other value gives false; the
        // flag is only used by the transparent title view.
        immersionBar2 = intent.getIntExtra("immersionBar",0) == 1;
    }

    @Override
    protected void applyImmersion(StatusBarHelper statusBar) {
        if(statusBar != null) {
            statusBar.setDarkFont(statusBarDark, 1.0f).apply();
        }
    }

    @Override
    protected TitleBarView createTitleView() {
        // createTitleView reads hideNavigation, so the transparent view is chosen only if
        // initViews has already run; the view is kept in titleView3 for setRightButton and
        // updateCloseButton.
        if (hideNavigation) {
            titleView3 = new WebviewTransTitleView(this, immersionBar2);
        } else {
            titleView3 = new BFWebTitleView(this);
        }
        return titleView3;
    }

    @Override
    protected void setupHeader() {
        super.setupHeader();

        // With a hidden navigation bar the base header setup is kept, but setFullScreen is
        // skipped.
        if (hideNavigation) {
            return;
        }

        setFullScreen(canBack);
    }

    @Override
    protected void initData() {
        // 向 webView 提供原生接口
        webView.addJavascriptInterface(new JsApiBridge(handler, webView), "BFBridge");
        // Page scripts reach the bridge as window.BFBridge, the same name the back-override script
        // in usesNestedContent falls back to.
        super.initData();
    }

    @Override
    public boolean usesNestedContent() {
        // When needControlBack is set, the page handles back: the script calls
        // window.AppHeadGoBack if the page defines it and otherwise BFBridge.goBack. This branch
        // always returns true.
        if (needControlBack) {
            // 调用 html 的 js 方法覆盖 back 方法
            webView.loadUrl("javascript:if(window.AppHeadGoBack){window.AppHeadGoBack()}else{window.BFBridge.goBack()};");
            return needControlBack;
        }
        return super.usesNestedContent();
    }

    @Override
    public boolean handleUrlLoading(WebView webView, String url) {
        // Every navigation passes through here so that needControlBack follows the query of the
        // page being loaded; if parsing throws, the method returns false without calling the base
        // class.
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception ex) {
            LogUtils.debug(TAG3, "url parameter decode Uri error!");
            return false;
        }
        if (uri != null) {
            try {
                // Only the exact value "1" enables it: "?needControlBack=1" gives true, while
                // "?needControlBack=true" or no parameter gives false, clearing any earlier value.
                needControlBack = "1".equals(uri.getQueryParameter("needControlBack"));
            } catch (Exception ex) {
                LogUtils.debug(TAG3, "url query parameter error!");
            }
        }
        return super.handleUrlLoading(webView, url);
    }

    @Override
    public void setTitleText(String text3) {
        // Title text is dropped while the navigation bar is hidden.
        if (hideNavigation) {
            return;
        }
        super.setTitleText(text3);
    }

    protected TextView rightTextView;
    protected SimpleDraweeView rightIconView;
    protected View shareView;
    protected View refreshView;

    //右侧动态按钮
    @Override
    public void setRightButton(RightButton button) {
        // This returns early only for a hidden navigation bar whose title view is not a
        // BFWebTitleView; in every other case titleView3 is cast to BFWebTitleView below.
        if (hideNavigation && !(titleView3 instanceof BFWebTitleView)) {
            return;
        }

        BFWebTitleView bfTitleView = (BFWebTitleView) titleView3;
        // The four right-side views are looked up once, on the first call, and reused afterwards.
        if (rightTextView == null) {
            rightTextView = bfTitleView.getRightTextView();
        }
        if (rightIconView == null) {
            rightIconView = bfTitleView.getRightIconView();
        }
        if (shareView == null) {
            shareView = bfTitleView.getShareView();
        }
        if (refreshView == null) {
            refreshView = bfTitleView.getRefreshView();
        }

        // Type 1 shows share, 2 shows refresh and 9 shows a custom button; a null button or type 0
        // hides all four, and other non-zero types leave the views unchanged.
        if (button != null && button.type != 0) {
            if (button.type == 1) {
                showShareButton((BFShareInfo) button);
            } else if (button.type == 2) {
                showRefreshButton(button);
            } else if (button.type == 9) {
                showCustomButton(button);
            }
        } else {
            hideAllRightButtons();
        }
    }

    @Override
    public void onRefresh3() {
        // Steps back through page history and reveals the close button; once there is no history
        // left, the activity finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            updateCloseButton(true);
        } else {
            finish();
        }
    }

    /**
     * Relies on setRightButton having filled the four view fields first.
     */
    private void hideAllRightButtons() {
        rightTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    /**
     * Leaves only the share view visible. Its click passes the image URL and the current page URL
     * through WebviewAuthUtils.safeString, opens the share menu for the share scene and records
     * the analytics event.
     */
    private void showShareButton(final BFShareInfo shareInfo) {
        rightTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        shareView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInfo.shareImageUrl = WebviewAuthUtils.safeString(shareInfo.shareImageUrl, webView.getUrl());
                showShareMenu(shareInfo.shareScene, shareInfo);
                AnalyticsTracker.trackEvent(shareInfo.shareEventId, shareInfo.shareEventName);
            }
        });
    }

    /**
     * A non-empty customBtnIcon shows the icon view; otherwise the text view shows customBtnTitle.
     * Either click runs customBtnAction as page script and records the event.
     */
    private void showCustomButton(final RightButton button) {
        shareView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(button.customBtnIcon)) {
            rightIconView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(button.customBtnTitle);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.callJs(button.customBtnAction);
                    AnalyticsTracker.trackEvent(button.shareEventId, button.shareEventName);
                }
            });
        } else {
            rightIconView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
            rightIconView.setImageURI(button.customBtnIcon);
            rightIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.callJs(button.customBtnAction);
                    AnalyticsTracker.trackEvent(button.shareEventId, button.shareEventName);
                }
            });
        }
    }

    /**
     * Shows only the refresh view, yet its click runs the same share-menu flow as the share
     * button.
     */
    private void showRefreshButton(final BFShareInfo shareInfo) {
        rightTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInfo.shareImageUrl = WebviewAuthUtils.safeString(shareInfo.shareImageUrl, webView.getUrl());
                showShareMenu(shareInfo.shareScene, shareInfo);
                AnalyticsTracker.trackEvent(shareInfo.shareEventId, shareInfo.shareEventName);
            }
        });
    }

    //标题栏的关闭按钮
    @Override
    public void updateCloseButton(boolean visible) {
        // Nothing to update when the bar is hidden or the title view has not been created yet.
        if (hideNavigation || titleView3 == null) {
            return;
        }
        View closeView = titleView3.getCloseView();
        if (closeView != null) {
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Close finishes the activity outright, whatever page history remains.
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
        if (handler != null) {
            // Dropping queued messages keeps page requests still in the queue from running against
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected LoadingDialog createLoadingDialog() {
        // 加载圈样式为胖鱼时
        if (rightButtonType == 1) {
            FatFishLoadingDialog fatDialog = new FatFishLoadingDialog(this, R.style.LibFatFishLoadingDialogStyle);
            fatDialog.setCanceledOnTouchOutside(false);
            return fatDialog;
        }

        DefaultLoadingDialog defaultDialog = new DefaultLoadingDialog(this, R.style.LibDefaultLoadingDialogStyle);
        defaultDialog.setCanceledOnTouchOutside(false);
        return defaultDialog;
    }

    // h5 请求 native 进行分享
    public void requestShareProperty(final int type) {
        // Runs "BFBridge.shareProperty(type)" in the page, for example "BFBridge.shareProperty(2)"
        // for type 2, and treats the returned string as BFShareInfo JSON.
        FishWebview.evaluateJs(webView, "BFBridge.shareProperty(" + type + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value3) {
                handleProperty(value3);
            }

            public void handleProperty(String value3) {
                // An empty result or the text "null" skips parsing, but shareByChannel still runs
                // with whatever content titleMenuDialog already holds.
                if (!TextUtils.isEmpty(value3) && !"null".equals(value3)) {
                    BFShareInfo shareInfo = JsonUtils.fromJson(value3, BFShareInfo.class);
                    if (shareInfo != null) {
                        titleMenuDialog.setShareContent(shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, shareInfo.shareDescription);
                    }
                }
                titleMenuDialog.shareByChannel(type);
            }
        });
    }

    @Override
    public void shareQrCode(final ShareQRCode qrCode) {
        // The loading indicator is hidden in imageDownload once the composed image arrives.
        showLoading();
        ShareQRCodeManager.ShareDownloadListener listener = new ShareQRCodeManager.ShareDownloadListener() {
                    @Override
                    public void imageDownload(Bitmap bitmap, int width, int height) {
                        hideLoading();
                        String base64 = ImageUtils.toBase64(bitmap);
                        DataJsCallback callback = new DataJsCallback();
                        // The page receives success 1 and the image as Base64 in data, sent to the
                        // callback named in the request.
                        callback.success = 1;
                        callback.data = base64;
                        //使用传递过来的成功回调
                        webView.callJsWithObject(qrCode.callback, callback);
                    }
                };

        // Copies the QR layout fields into a BFShareInfo: content becomes the encoded web URL and
        // baseImage becomes the background image.
        BFShareInfo shareInfo = new BFShareInfo();
        shareInfo.qrCodeLogoSize = qrCode.qrCodeLogoSize;
        shareInfo.qrCodeLogo = qrCode.qrCodeLogo;
        shareInfo.qrCodeLogoX = qrCode.qrCodeLogoX;
        shareInfo.qrCodeLogoY = qrCode.qrCodeLogoY;
        shareInfo.shareWebUrl = qrCode.content;
        shareInfo.shareImageUrl = qrCode.baseImage;
        shareInfo.qrCodeX = qrCode.qrCodeX;
        shareInfo.qrCodeY = qrCode.qrCodeY;
        shareInfo.qrCodeSize = qrCode.qrCodeSize;

        ShareQRCodeManager.getInstance().shareQRCode(shareInfo, 0, listener);
    }

    /**
     * 左侧动态按钮
     */
    @Override
    public void setLeftButton(LeftButton button) {
        // A null button or type 0 resets the style to 0. The loading dialog is then rebuilt
        // through createLoadingDialog and shown at once.
        if (button != null && (button.type != 0)) {
            rightButtonType = button.type;
        } else {
            rightButtonType = 0;
        }

        initLoadingDialog();

        showLoading();
    }


    /**
     * 写缓存
     */
    @Override
    public void onCacheRequest(WebviewCacheReq cache, int type) {
        // Type 1 writes to the in-memory static map and type 0 to the persistent CacheStore; any
        // other type is ignored.
        if (type == 1) {
            cacheMap.put(cache.key, cache.value);
        } else if (type == 0) {
            CacheStore.getInstance(AppInfo.getContext()).put(cache.key, cache.value);
        }
    }


    /**
     * 读缓存
     */
    @Override
    public void onCacheCallback(WebviewCacheCallback cacheCallBack, int type) {
        // Type 1 yields null for a missing key, while type 0 yields "". Any other type leaves
        // value unset; with an empty callback name the lookup runs but nothing is sent back.
        String cb = cacheCallBack.callback;
        WebviewCacheReq response = new WebviewCacheReq();
        response.key = cacheCallBack.key;
        if (type == 1) {
            response.value = cacheMap.get(cacheCallBack.key);
        } else if (type == 0) {
            response.value = CacheStore.getInstance(AppInfo.getContext()).getString(cacheCallBack.key, "");
        }

        if (TextUtils.isEmpty(cb)) {
            return;
        }
        webView.callJsWithObject(cb, response);
    }

    /**
     * 返回签名
     */
    @Override
    public void copyToClipboard(ClipBoard clipboard) {
        // Needs authorization type 2 for the current URL, with an empty app id; otherwise no
        // callback is made at all.
        if (!isAuthorized("", 2)) {
            return;
        }
        // callback
        SignCallback callback = new SignCallback();
        callback.success = 1;
        // The device id is signed and returned, and the clipboard argument supplies only the
        // callback name.
        Object signData = BaseConfig.getDeviceId();
        callback.sign = signParams(signData);
        webView.callJsWithObject(clipboard.callback, callback);
    }

    /**
     * Flattens signData into string pairs with JsonUtils.toMap and adds the current time in
     * milliseconds as "timestamp" before SignUtils.sign, so two calls give different signatures.
     */
    private String signParams(Object signData) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> map = JsonUtils.toMap(signData);
        params.putAll(map);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return SignUtils.sign(params, "");
    }

    @Override
    public void showToast(JsToast jsToast) {
        // Example: a duration of 2 shows a long toast, while 1, 0 or a negative value shows a
        // short one.
        if (jsToast.duration > 1) {
            ToastUtils.showLong(this.activity, jsToast.message);
        } else {
            ToastUtils.showShort(this.activity, jsToast.message);
        }
    }

    @Override
    public void showConfirm(final JsConfirm confirm) {
        // A non-empty title both enables the cancel flag passed to the helper and sets the dialog
        // title.
        boolean hasCancel = !TextUtils.isEmpty(confirm.title);
        final AlertDialogHelper showConfirm = new AlertDialogHelper(this, confirm.message, hasCancel, confirm.confirm,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {
                        webView.callJs(confirm.confirmAction);
                    }

                    @Override
                    public void onCancel() {
                        // The cancel action runs only when the page supplied one; confirmAction
                        // always runs on confirm.
                        if (!TextUtils.isEmpty(confirm.cancelAction)) {
                            webView.callJs(confirm.cancelAction);
                        }
                    }
                }, true, confirm.cancel, false);
        if (hasCancel) {
            showConfirm.setTitle(confirm.title);
        }
        showConfirm.show();
    }

    public void requestUserProfile(UserInfoReq req) {
        // Needs authorization type 4; when unauthorized the page gets no callback.
        if (isAuthorized(req.appID, 4)) {
            UserInfoJsCallback callback = new UserInfoJsCallback();
            callback.success = 1;
            callback.avatarUrl = AppInfo.getAvatarUrl();
            callback.nickName = LoginFacade.getNickName();
            webView.callJsWithObject(req.callback, callback);
        }
    }

    @Override
    public void handleCustomEvent(Message msg) {
        // msg.obj must be a CallMethod; its function is called with paramjson as the argument
        // string.
        CallMethod callMethod = (CallMethod) msg.obj;
        webView.callJsWithString(callMethod.function, callMethod.paramjson);
    }

    @Override
    public void handleLoadingStart(Message msg) {
        // The start message is handled exactly like the finish message.
        handleLoadingFinish(msg);
    }

    @Override
    public void handleLoadingFinish(Message msg) {
        // msg.obj must be a BFShareInfo; callbackName keeps its callback for use after the share
        // completes.
        BFShareInfo shareInfo = (BFShareInfo) msg.obj;
        shareInfo.shareImageUrl = WebviewAuthUtils.safeString(shareInfo.shareImageUrl, webView.getUrl());
        showShareMenu(shareInfo.shareScene, shareInfo);
        AnalyticsTracker.trackEvent(shareInfo.shareEventId, shareInfo.shareEventName);
        callbackName = shareInfo.callback;
    }

    @Override
    public void handleReceivedError(Message msg) {
        BFShareInfo shareInfo = (BFShareInfo) msg.obj;
        shareInfo.shareImageUrl = WebviewAuthUtils.safeString(shareInfo.shareImageUrl, webView.getUrl());
        // Shares straight through ShareUtils without opening the share menu.
        ShareUtils.share(activity, shareInfo);
        AnalyticsTracker.trackEvent(shareInfo.shareEventId, shareInfo.shareEventName);
        callbackName = shareInfo.callback;
    }

    @Override
    public void handleShowPage(Message msg) {
        ClipBoard clipBoard = (ClipBoard) msg.obj;
        // Writes data to the system clipboard and then calls the page callback with no result
        // object.
        ClipboardManager cmb = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(clipBoard.data);
        webView.callJs(clipBoard.callback);
    }

    @Override
    public void handleHidePage(Message msg) {
        Callback backCallBack = (Callback) msg.obj;
        // Reading the clipboard requires authorization type 2; a clipboard with no text is sent as
        // an empty string.
        if (!isAuthorized("", 2)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        DataJsCallback callback = new DataJsCallback();
        callback.data = cmb.getText() == null ? "" : cmb.getText().toString();
        callback.success = 1;
        webView.callJsWithObject(backCallBack.callback, callback);
    }

    @Override
    public void showAlert(final JsAlert jsAlert) {
        // Like showConfirm, the title decides whether a title is shown, but this dialog has no
        // cancel text and its cancel does nothing.
        boolean hasCancel = !TextUtils.isEmpty(jsAlert.title);
        final AlertDialogHelper showAlert = new AlertDialogHelper(this, jsAlert.message, hasCancel, jsAlert.confirm,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {
                        webView.callJs(jsAlert.confirmAction);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, false, "", false);
        if (hasCancel) {
            showAlert.setTitle(jsAlert.title);
        }
        showAlert.show();
    }

    @Override
    public void getUserInfo(final UserInfoReq req) {
        if (req == null) {
            return;
        }

        // With permission already held, cached location is sent at once without starting a new
        // fix.
        boolean hasPermission = PermissionHelper.hasPermission(this.activity, locationPermissions[0]) || PermissionHelper.hasPermission(this.activity, locationPermissions[1]);
        if (hasPermission) {
            sendLocation(req);
        } else {
            // Only askAllow 1 triggers a permission prompt; any other value answers straight away
            // from the cache.
            if (req.askAllow == 1) {
                PermissionHelper.requestPermissions(activity, locationPermissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionRequest(boolean hasPermission, @NonNull String[] permissions, int[] grantResults) {
                        if (hasPermission) {
                            // The request is stored before location starts so that
                            // onLocationResult knows whom to answer.
                            pendingLocationReq = req;
                            LocationServiceHolder.getInstance().register(BFWebviewActivity.this, true);
                            LocationServiceHolder.getInstance().startLocation(LocationMode.MULTY, BFWebviewActivity.this);
                        } else {
                            // On denial the page still gets a reply, built from whatever the cache
                            // holds.
                            sendLocation(req);
                        }
                    }

                    @Override
                    public void onPermissionRequest(boolean hasPermission, String permission) {

                    }
                });
            } else {
                sendLocation(req);
            }
        }
    }

    public void onLocationResult(boolean success, LocationError error) {
        // Both branches answer pendingLocationReq with cached values, so the success flag and
        // error do not change the reply.
        if (success && error != null) {
            sendLocation(pendingLocationReq);
        } else {
            sendLocation(pendingLocationReq);
        }
    }

    private void sendLocation(UserInfoReq req) {
        // Values come from LocationCache at call time; a null request, such as no pending one,
        // sends nothing.
        if (req == null) {
            return;
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.latitude = LocationCache.getLatitude();
        locationInfo.longitude = LocationCache.getLongitude();
        locationInfo.city = LocationCache.getCity();
        locationInfo.province = LocationCache.getProvince();
        locationInfo.district = LocationCache.getDistrict();
        locationInfo.cityCode = LocationCache.getCityCode();
        locationInfo.districtCode = LocationCache.getDistrictCode();
        webView.callJsWithObject(req.callback, locationInfo);
    }

    private boolean hasPermission(String appId, int type) {
        // True when the app id is authorized for this type, or else when
        // WebviewAuthUtils.isUrlValid accepts the current page URL.
        if (isAuthorized(appId, type)) {
            return true;
        }

        if (WebviewAuthUtils.isUrlValid(webView.getUrl())) {
            return true;
        }

        return false;
    }

    private boolean isAuthorized(String appid, int type) {
        // Authorization always uses the URL of the page currently shown, so the result can change
        // between navigations.
        return WebviewAuthUtils.checkAuthorized(appid, webView.getUrl(), type);
    }

    @Override
    public void authorize(final Authorize authorize) {
        final AuthorizeDialogFragment showAuthorize = new AuthorizeDialogFragment();
        // The dialog closes itself on a decision and reports success 1 for authorized or 0 for
        // declined to the callback.
        showAuthorize.show(getSupportFragmentManager(), authorize, new AuthorizeDialogFragment.OnAuthorizeListener() {
            @Override
            public void onAuthorized(boolean authorized) {
                showAuthorize.dismiss();
                BaseJsCallback callback = new BaseJsCallback();
                callback.success = authorized ? 1 : 0;
                webView.callJsWithObject(authorize.callback, callback);
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfoReq req) {
        // Replies with the app version only; the request supplies just the callback name.
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.version = AppInfo.getVersion();
        webView.callJsWithObject(req.callback, versionInfo);
    }

    @Override
    public void updateUserInfo(UserInfoReq req) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Example: a manufacturer and model are joined with one space, giving "Maker X1".
        deviceInfo.model = Build.MANUFACTURER + " " + Build.MODEL;
        deviceInfo.system = Build.VERSION.RELEASE;
        deviceInfo.screenHeight = AppInfo.getScreenHeight();
        deviceInfo.screenWidth = AppInfo.getScreenWidth();
        deviceInfo.networkType = DensityUtil.getNetworkType(AppInfo.getContext());
        deviceInfo.statusBarHeight = AppInfo.getStatusBarHeight();
        webView.callJsWithObject(req.callback, deviceInfo);
    }

    @Override
    public void requestUserInfo(UserInfoReq req) {
        // Member token, sign, phone number and share code are sent only under authorization type
        // 1.
        if (isAuthorized(req.appID, 1)) {
            // callback
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.token = LoginFacade.getToken();
            memberInfo.memberSign = LoginFacade.getMemberSign();
            memberInfo.phoneNumber = LoginFacade.getPhoneNumber();
            memberInfo.shareCode = LoginFacade.getShareCode();
            webView.callJsWithObject(req.callback, memberInfo);
        }
    }

    @Override
    public void removeUserInfo(UserInfoReq req) {
        // Under authorization type 2 the raw device id object is sent as the callback argument.
        if (isAuthorized(req.appID, 2)) {
            // callback
            Object deviceId = BaseConfig.getDeviceId();
            webView.callJsWithObject(req.callback, deviceId);
        }
    }
}
