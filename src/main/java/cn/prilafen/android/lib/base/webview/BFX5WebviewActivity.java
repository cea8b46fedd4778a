/*
 * Hosts an X5 WebView page and answers requests from its JavaScript. Launch extras read in
 * initViews pick the title bar type, back handling, status-bar font and immersion, and each URL
 * load re-reads needControlBack from its query string. A JsApiBridge built on bridgeHandler is
 * exposed to the page as "BFBridge". The overridden callbacks below gather native data (location,
 * device, version, login fields, clipboard, cache) and reply through webView.callJsWithObject to
 * the callback name the page supplied, several of them only after a WebviewAuthUtils check against
 * the current page URL. Shared state is the static cacheMap and pendingLocationReq, which is held
 * between a granted permission prompt and the location result.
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
import android.widget.TextView;

import cn.prilafen.android.lib.base.AppEnv;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.analytics.AnalyticsTracker;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.cache.CacheStore;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.DensityUtil;
import cn.prilafen.android.lib.base.common.util.ImageUtil;
import cn.prilafen.android.lib.base.common.util.Logger;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.common.util.ToastUtil;
import cn.prilafen.android.lib.base.location.LocationError;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.location.LocationMode;
import cn.prilafen.android.lib.base.location.LocationServiceHolder;
import cn.prilafen.android.lib.base.location.data.LocationHolder;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.sso.model.ShareQRCodeManager;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.ui.common.WebviewTransTitleView;
import cn.prilafen.android.lib.base.ui.dialog.AuthorizeDialogFragment;
import cn.prilafen.android.lib.base.utils.JsonUtil;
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
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class BFX5WebviewActivity extends X5BaseWebviewActivity implements LocationCallback {

    private static final String TAG = "";

    /**
     * Holding either of these two permissions counts as granted in getUserInfo.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Bound to this activity and handed to the JS bridge; onDestroy clears its queued messages and
     * nulls it.
     */
    protected FusionWebviewBaseActivity.MessageDispatcher bridgeHandler = new FusionWebviewBaseActivity.MessageDispatcher(this);

    protected boolean hideNavigation = false;
    protected boolean canBack = false;
    /**
     * Starts from the launch extra but is overwritten on every URL load in shouldOverrideUrl.
     */
    protected boolean needControlBack;
    protected boolean statusBarLight = true;
    protected boolean immersionBar = false;
    /**
     * A value of 1 selects the FatFish loading dialog and any other value the default one; only
     * setLeftButton changes it.
     */
    protected int loadingStyle;
    protected TitleBarView titleBarView;

    protected TextView rightTextView;
    protected SimpleDraweeView rightIconView;
    protected View shareView;
    protected View refreshView;
    /**
     * Set only when the user grants location at the prompt; onLocationPermissionResult answers it
     * later.
     */
    protected UserInfoReq pendingLocationReq;

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Defaults: canBack is true, and statusBarStyle defaults to 1, so statusBarLight starts
        // true; immersionBar needs exactly 1, so 0 or 2 both give false.
        hideNavigation = intent.getBooleanExtra("hideNavigation", false);
        canBack = intent.getBooleanExtra("canBack", true);
        needControlBack = intent.getBooleanExtra("needControlBack", false);
        statusBarLight = intent.getIntExtra("statusBarStyle", 1) == 1;
        immersionBar = intent.getIntExtra("immersionBar", 0) == 1;
    }

    @Override
    protected void applyImmersion(StatusBarHelper watcher) {
        if (watcher == null) return;

        // statusBarLight is passed as the dark-font flag, so the default style 1 gives dark
        // status-bar text.
        watcher.statusBarDarkFont(statusBarLight, 1f).init();
    }

    @Override
    protected TitleBarView createTitleView() {
        // Each branch also stores the view in titleBarView, which setRightButton and
        // updateCloseButton rely on later.
        if (!hideNavigation) {
            return titleBarView = new BFWebTitleView(this);
        } else {
            return titleBarView = new WebviewTransTitleView(this, immersionBar);
        }
    }

    //设置标题栏的显示状态
    @Override
    protected void setupHeader() {
        super.setupHeader();

        // With a hidden navigation bar, the base header setup is all that runs.
        if (hideNavigation) return;

        setFullScreen(canBack);
    }

    @Override
    protected void initData() {
        // The "BFBridge" object is registered before super.initData() runs.
        webView.addJavascriptInterface(new JsApiBridge(bridgeHandler, this), "BFBridge");
        super.initData();
    }

    @Override
    public boolean usesNestedContent() {
        // Back is handed to the page: its AppHeadGoBack runs if defined, otherwise
        // BFBridge.goBack. Returning true here tells the caller the back press was consumed.
        if (needControlBack) {
            webView.loadUrl("javascript:if(window.AppHeadGoBack){window.AppHeadGoBack()}else{window.BFBridge.goBack()};");
            return needControlBack;
        }
        return super.usesNestedContent();
    }

    //每次跳转的url也要查看needControlBack是在1还是在0，设置跳转页面是否可以返回上一页面
    //return true为拦截
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Every navigation re-evaluates the flag, so a URL without the parameter turns it off. For
        // example, "?needControlBack=1" gives true, while "=true" or no parameter gives false.
        Uri uri;

        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            Logger.d(TAG, "url parameter decode Uri error!");
            // An unparsable URL returns false at once, so super.shouldOverrideUrl is not
            // consulted.
            return false;
        }

        if (uri != null) {
            try {
                String needControlBackStr = uri.getQueryParameter("needControlBack");
                needControlBack = "1".equals(needControlBackStr);
            } catch (Exception e) {
                Logger.d(TAG, "url query parameter error!");
            }
        }

        return super.shouldOverrideUrl(view, url);
    }

    @Override
    public void setTitleText(String text) {
        if (hideNavigation) return;

        super.setTitleText(text);
    }

    @Override
    public void setRightButton(final RightButton button) {
        // createTitleView builds a BFWebTitleView only when navigation is shown, so in practice
        // this returns whenever navigation is hidden, and the cast below holds otherwise.
        if (hideNavigation && !(titleBarView instanceof BFWebTitleView)) {
            return;
        }

        BFWebTitleView titleView = (BFWebTitleView) titleBarView;
        // The four right-side views are fetched from the title view once and cached in fields.
        if (rightTextView == null) rightTextView = titleView.getRightTextView();
        if (rightIconView == null) rightIconView = titleView.getRightIconView();
        if (shareView == null) shareView = titleView.getShareView();
        if (refreshView == null) refreshView = titleView.getRefreshView();

        // Type 0 or a null button hides all four views, 1 shows share, 2 shows refresh and 9 shows
        // a custom button. Any other type leaves the current views unchanged.
        if (button == null || button.type == 0) {
            hideAllRightButtons();
        } else if (button.type == 1) {
            //type=1，默认的分享图标按钮
            showShareButton(button);
        } else if (button.type == 2) {
            //type=2，默认的刷新图标按钮
            showRefreshButton(button);
        } else if (button.type == 9) {
            //type=9，自定义按钮
            showCustomButton(button);
        }
    }

    private void hideAllRightButtons() {
        rightTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    private void showShareButton(final RightButton button) {
        rightTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        shareView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BFShareInfo info = new BFShareInfo();
                info.shareScene = button.shareScene;
                // The image URL is passed through safeString together with the page's current URL
                // before sharing.
                info.shareImageUrl = WebviewAuthUtils.safeString(button.shareImageUrl, webView.getUrl());
                info.shareDescription = button.shareDescription;
                info.shareTitle = button.shareTitle;
                info.shareType = button.shareType;
                info.shareWebUrl = button.shareWebUrl;

                info.maskStyle = button.maskStyle;
                info.qrCodeX = button.qrCodeX;
                info.qrCodeY = button.qrCodeY;
                info.qrCodeSize = button.qrCodeSize;
                info.qrCodeLogo = button.qrCodeLogo;

                // The menu opens for the button's scene, and the analytics event is then logged
                // with the button's ids.
                showShareMenu(info.shareScene, info);
                AnalyticsTracker.trackEvent(button.shareEventId,button.shareEventName);

            }
        });
    }

    /**
     * A non-empty customBtnIcon selects the image view, otherwise the text view shows
     * customBtnTitle. Either one runs customBtnAction in the page and logs the event.
     */
    private void showCustomButton(final RightButton button) {
        shareView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(button.customBtnIcon)) {
            //自定义的图片id无效
            rightIconView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(button.customBtnTitle);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.callJs(button.customBtnAction);
                    AnalyticsTracker.trackEvent(button.shareEventId,button.shareEventName);
                }
            });
        } else {
            rightIconView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
            rightIconView.setImageURI(button.customBtnIcon);
            rightIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.callJs(button.customBtnAction);
                    AnalyticsTracker.trackEvent(button.shareEventId,button.shareEventName);
                }
            });
        }
    }

    /**
     * Only refreshView becomes visible. Its click builds the same BFShareInfo as the share button
     * and opens the share menu.
     */
    private void showRefreshButton(final RightButton button) {
        rightTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BFShareInfo info = new BFShareInfo();
                info.shareScene = button.shareScene;
                info.shareImageUrl = WebviewAuthUtils.safeString(button.shareImageUrl, webView.getUrl());
                info.shareDescription = button.shareDescription;
                info.shareTitle = button.shareTitle;
                info.shareType = button.shareType;
                info.shareWebUrl = button.shareWebUrl;

                info.maskStyle = button.maskStyle;
                info.qrCodeX = button.qrCodeX;
                info.qrCodeY = button.qrCodeY;
                info.qrCodeSize = button.qrCodeSize;
                info.qrCodeLogo = button.qrCodeLogo;

                showShareMenu(info.shareScene, info);
                AnalyticsTracker.trackEvent(button.shareEventId,button.shareEventName);
            }
        });
    }

    @Override
    public void updateCloseButton(boolean show) {
        // The listener is reattached on every call and finishes the activity when clicked.
        if (hideNavigation || titleBarView == null) return;

        View closeButton = titleBarView.getCloseView();
        if (closeButton != null) {
            closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (bridgeHandler != null) {
            // Passing null removes every pending message and callback, so none is delivered to a
            // destroyed activity.
            bridgeHandler.removeCallbacksAndMessages(null);
            bridgeHandler = null;
        }
        super.onDestroy();
    }

    //重写loading框的方法，使webview的loading框支持dialog
    @Override
    protected LoadingDialog createLoadingDialog() {
        // Both dialogs ignore taps outside them; which one is built depends on the loadingStyle
        // that setLeftButton set.
        if (loadingStyle == 1) {
            FatFishLoadingDialog dialog = new FatFishLoadingDialog(this, R.style.LibFatFishLoadingDialogStyle);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        } else {
            DefaultLoadingDialog dialog = new DefaultLoadingDialog(this, R.style.LibDefaultLoadingDialogStyle);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public void requestShareProperty(final int type) {

        // The page's BFBridge.shareProperty is called with the channel type and returns JSON. An
        // empty result or the literal "null" keeps the dialog's existing share content, but
        // shareByChannel(type) runs in every case.
        webView.callJsWithObjectForResult("BFBridge.shareProperty", type, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String data) {
                final String shareProperty = data;
                handleShareProperty(shareProperty);
            }

            public void handleShareProperty(String shareProperty) {
                if (!TextUtils.isEmpty(shareProperty) && !"null".equals(shareProperty)) {
                    BFShareInfo shareInfo = JsonUtil.fromJson(shareProperty, BFShareInfo.class);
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
        // The loading indicator shown here is hidden only in imageDownload, the success callback.
        showLoading();
        ShareQRCodeManager.ShareDownloadListener callback = new ShareQRCodeManager.ShareDownloadListener() {

            //生成海报成功回调
            @Override
            public void imageDownload(Bitmap bitmap, int width, int height) {
                hideLoading();

                // The generated poster is sent to qrCode.callback as Base64 text with success set
                // to 1.
                String imgBase64 = ImageUtil.toBase64(bitmap);

                DataJsCallback callback = new DataJsCallback();
                callback.success = 1;
                callback.data = imgBase64;
                webView.callJsWithObject(qrCode.callback, callback);
            }
        };

        // The request is mapped onto BFShareInfo: content becomes shareWebUrl and baseImage
        // becomes shareImageUrl.
        BFShareInfo model = new BFShareInfo();
        model.qrCodeLogoSize = qrCode.qrCodeLogoSize;
        model.qrCodeLogo = qrCode.qrCodeLogo;
        model.qrCodeLogoX = qrCode.qrCodeLogoX;
        model.qrCodeLogoY = qrCode.qrCodeLogoY;
        model.shareWebUrl = qrCode.content;
        model.shareImageUrl = qrCode.baseImage;

        model.qrCodeX = qrCode.qrCodeX;
        model.qrCodeY = qrCode.qrCodeY;
        model.qrCodeSize = qrCode.qrCodeSize;

        ShareQRCodeManager.getInstance().shareQRCode(model, 0, callback);
    }

    @Override
    public void setLeftButton(LeftButton data) {
        // Null or type 0 gives style 0. Any other type is stored as is, but only 1 selects
        // FatFish, so type 3 still gets the default dialog. The dialog is rebuilt and shown
        // straight away.
        if (data == null || data.type == 0) {
            loadingStyle = 0;
        } else {
            loadingStyle = data.type;
        }
        initLoadingDialog();
        showLoading();
    }

    /**
     * Static, so every instance of this activity shares it for the life of the process; it holds
     * only type-1 (webview) entries.
     */
    protected static HashMap<String, String> cacheMap = new HashMap<>();

    @Override
    public void onCacheRequest(WebviewCacheReq request, int type) {

        // Type 1 stores in memory, type 0 stores in the persistent CacheStore, and any other type
        // is ignored.
        if (type == 1) {
            //type=1,webview缓存数据
            cacheMap.put(request.key, request.value);
        } else if (type == 0) {
            //type=0,app缓存数据
            CacheStore.getInstance(AppEnv.getContext()).put(request.key, request.value);

        }
    }

    @Override
    public void onCacheCallback(WebviewCacheCallback request, int type) {
        // A missing key yields a null value for type 1 and "" for type 0; other types leave the
        // value unset. Without a callback name the lookup still runs, but nothing is sent.
        String callback = request.callback;
        WebviewCacheReq result = new WebviewCacheReq();
        result.key = request.key;

        if (type == 1) {
            String webViewCache = cacheMap.get(request.key);
            result.value = webViewCache;
        } else if (type == 0) {

            String appCache = CacheStore.getInstance(AppEnv.getContext()).getString(request.key, "");
            result.value = appCache;
        }

        if (TextUtils.isEmpty(callback)) {
            return;
        }
        webView.callJsWithObject(callback, result);
    }

    @Override
    public void copyToClipboard(ClipBoard data) {
        // Access is checked with an empty URL at level 2. The reply is a SignCallback holding a
        // signature over the device ID; the clipboard itself is not touched.
        String url = "";
        if (!checkUrlAccess(url, 2)) return;

        SignCallback callBack = new SignCallback();
        callBack.success = 1;
        callBack.sign = buildSign(AppEnv.getDeviceId());
        webView.callJsWithObject(data.callback, callBack);

    }

    /**
     * The object's fields are copied into the map first, so a "timestamp" field inside it is
     * overwritten by the current milliseconds, and the signature therefore differs on every call.
     */
    public String buildSign(Object obj) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(JsonUtil.toMap(obj));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignUtils.sign(params, "");

        return sign;
    }

    @Override
    public void showToast(JsToast data) {
        // A duration above 1 gives a long toast; for example, 2 is long, while 1 or 0 is short.
        if (data.duration > 1) {
            ToastUtil.showLong(activity, data.message);
        } else {
            ToastUtil.showShort(activity, data.message);
        }
    }

    @Override
    public void showConfirm(final JsConfirm data) {
        // The title is set only when non-empty. Confirm always runs confirmAction, and cancel runs
        // cancelAction only when the page supplied one.
        boolean existTitle = !TextUtils.isEmpty(data.title);

        AlertDialogHelper dialog = new AlertDialogHelper(this, data.message, existTitle, data.confirm,
                new AlertDialogHelper.ActionListener() {

                    @Override
                    public void onComplete() {
                        webView.callJs(data.confirmAction);
                    }

                    @Override
                    public void onCancel() {
                        if (!TextUtils.isEmpty(data.cancelAction)) {
                            webView.callJs(data.cancelAction);
                        }
                    }
                },
                true, data.cancel, false);

        if (existTitle) {
            dialog.setTitle(data.title);
        }
        dialog.show();
    }

    @Override
    public void clearUserInfo(UserInfoReq data) {
        // Despite its name, this method replies with the avatar URL and nickname. It does so only
        // when the permission-4 checks on appID pass.
        if (!checkUrlAccess(data.appID, 4)
                || !canAccessUrl(data.appID, 4)) {
            return;
        }
        UserInfoJsCallback callback = new UserInfoJsCallback();

        callback.success = 1;
        callback.avatarUrl = AppEnv.getAvatarUrl();
        callback.nickName = LoginFacade.getNickName();
        webView.callJsWithObject(data.callback, callback);
    }

    @Override
    public void handleCustomEvent(Message msg) {
        // msg.obj must be a CallMethod; its function is called in the page with paramjson as the
        // argument.
        CallMethod data = (CallMethod) msg.obj;
        webView.callJsWithArg(data.function, data.paramjson);
    }

    @Override
    public void handleLoadingStart(Message msg) {
        // Start delegates to finish, so both messages open the share menu for the BFShareInfo they
        // carry.
        handleLoadingFinish(msg);
    }

    @Override
    public void handleLoadingFinish(Message msg) {
        // msg.obj must be a BFShareInfo. After the menu opens, the page callback name is kept in
        // callbackName.
        BFShareInfo data = (BFShareInfo) msg.obj;
        data.shareImageUrl = WebviewAuthUtils.safeString(data.shareImageUrl, webView.getUrl());
        showShareMenu(data.shareScene, data);
        AnalyticsTracker.trackEvent(data.shareEventId,data.shareEventName);
        callbackName = data.callback;
    }

    @Override
    public void handleReceivedError(Message msg) {
        BFShareInfo data = (BFShareInfo) msg.obj;
        data.shareImageUrl = WebviewAuthUtils.safeString(data.shareImageUrl, webView.getUrl());
        // Unlike handleLoadingFinish, this shares straight through ShareUtils without showing the
        // menu.
        ShareUtils.share(activity, data);
        AnalyticsTracker.trackEvent(data.shareEventId,data.shareEventName);
        callbackName = data.callback;

    }

    @Override
    public void handleShowPage(Message msg) {
        ClipBoard data = (ClipBoard) msg.obj;
        // The clipboard is overwritten with data.data, and then data.callback is called with no
        // argument.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        cm.setText(data.data);
        webView.callJs(data.callback);
    }

    @Override
    public void handleHidePage(Message msg) {
        Callback data = (Callback) msg.obj;
        // The clipboard is read only after the level-2 check with an empty URL passes. Text is
        // null when the clipboard is empty, and is sent as "".
        if (!checkUrlAccess("", 2)) return;
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        DataJsCallback callback = new DataJsCallback();
        callback.data = clipboardManager.getText() == null ? "" : clipboardManager.getText().toString();
        callback.success = 1;

        webView.callJsWithObject(data.callback, callback);
    }

    @Override
    public void showAlert(final JsAlert data) {
        // Only confirmAction is wired; the cancel listener does nothing.
        boolean existTitle = !TextUtils.isEmpty(data.title);

        AlertDialogHelper dialog = new AlertDialogHelper(this, data.message, existTitle, data.confirm,
                new AlertDialogHelper.ActionListener() {

                    @Override
                    public void onComplete() {
                        webView.callJs(data.confirmAction);
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                false, "", false);

        if (existTitle) {
            dialog.setTitle(data.title);
        }
        dialog.show();
    }

    /**
     * 获取用户定位
     */
    @Override
    public void getUserInfo(final UserInfoReq data) {

        // The user is prompted only when neither permission is held and askAllow is 1. In every
        // other case the reply uses whatever LocationHolder currently holds, with no new fix
        // requested.
        if (data == null) return;

        boolean isGranted = PermissionHelper.hasPermission(activity, LOCATION_PERMISSIONS[0]) ||
                            PermissionHelper.hasPermission(activity, LOCATION_PERMISSIONS[1]);

        if (!isGranted && data.askAllow == 1) {
            PermissionHelper.requestPermissions(activity, LOCATION_PERMISSIONS, new PermissionHelper.PermissionCallback() {

                @Override
                public void onPermissionRequest(boolean granted, @NonNull String[] permissions, int[] grantResults) {
                    if (granted) {
                        // The request is stored before location starts, so
                        // onLocationPermissionResult can find the callback to answer.
                        pendingLocationReq = data;
                        LocationServiceHolder.getInstance().register(BFX5WebviewActivity.this, true);
                        LocationServiceHolder.getInstance().startLocation(LocationMode.MULTY, BFX5WebviewActivity.this);
                    } else {
                        //无权限直接回调取
                        sendLocation(data);
                    }
                }

                @Override
                public void onPermissionRequest(boolean granted, String errorPermission) {}
            });
        } else {
            sendLocation(data);
        }
    }

    /**
     * Both branches reply to pendingLocationReq with the current LocationHolder values; a null
     * pending request sends nothing.
     */
    public void onLocationPermissionResult(boolean isGranted, LocationError error) {
        if (isGranted && (error != null)) {
            sendLocation(pendingLocationReq);
        } else {
            sendLocation(pendingLocationReq);
        }
    }

    public void sendLocation(UserInfoReq data) {
        if (data == null) return;

        LocationInfo result = new LocationInfo();
        // Every field is read from LocationHolder at call time, so the reply reflects the latest
        // fix stored there, if any.
        result.latitude = LocationHolder.getLatitude();
        result.longitude = LocationHolder.getLongitude();
        result.city = LocationHolder.getCity();
        result.province = LocationHolder.getProvince();
        result.district = LocationHolder.getDistrict();
        result.cityCode = LocationHolder.getCityCode();
        result.districtCode = LocationHolder.getDistrictCode();

        webView.callJsWithObject(data.callback, result);
    }

    /**
     * Passes if checkUrlAccess passes or, failing that, if the current page URL satisfies
     * WebviewAuthUtils.isUrlValid.
     */
    public boolean canAccessUrl(String appId, int accessPermission) {
        boolean existInBFList = checkUrlAccess(appId, accessPermission);
        if (existInBFList) {
            return true;
        }
        //白名单可获取
        if (WebviewAuthUtils.isUrlValid(webView.getUrl())) {
            return true;
        }
        return false;
    }

    public boolean checkUrlAccess(String url, int accessPermission) {
        // The given URL or appId is checked against the current page URL at a permission level.
        // Levels used here: 1 for member info, 2 for clipboard and device ID, and 4 for avatar and
        // nickname.
        return WebviewAuthUtils.checkAuthorized(url, webView.getUrl(), accessPermission);
    }

    @Override
    public void authorize(final Authorize data) {
        final AuthorizeDialogFragment dialog = new AuthorizeDialogFragment();
        // The dialog is dismissed first, then the page callback receives success 1 if authorized
        // and 0 if not.
        dialog.show(getSupportFragmentManager(), data, new AuthorizeDialogFragment.OnAuthorizeListener() {

            @Override
            public void onAuthorized(boolean authorize) {
                dialog.dismiss();

                BaseJsCallback callback = new BaseJsCallback();
                callback.success = authorize ? 1 : 0;
                webView.callJsWithObject(data.callback, callback);
            }
        });
    }

    /**
     * 获取版本号
     */
    @Override
    public void saveUserInfo(UserInfoReq data) {
        // Despite its name, this method replies only with the app version.
        VersionInfo result = new VersionInfo();

        result.version = AppEnv.getVersion();
        webView.callJsWithObject(data.callback, result);
    }

    @Override
    public void updateUserInfo(UserInfoReq data) {
        DeviceInfo info = new DeviceInfo();

        // The model is the manufacturer and model joined by one space.
        info.model = Build.MANUFACTURER + ' ' + Build.MODEL;
        info.system = Build.VERSION.RELEASE;
        info.screenHeight = AppEnv.getScreenHeight();
        info.screenWidth = AppEnv.getScreenWidth();
        info.networkType = DensityUtil.getNetworkType(AppEnv.getContext());
        info.statusBarHeight = AppEnv.getStatusBarHeight();

        webView.callJsWithObject(data.callback, info);
    }

    @Override
    public void requestUserInfo(UserInfoReq data) {
        // The token, member sign, phone number and share code are sent only when appID passes
        // level 1; otherwise the page gets no reply.
        if (!checkUrlAccess(data.appID, 1)) return;

        MemberInfo info = new MemberInfo();

        info.token = LoginFacade.getToken();
        info.memberSign = LoginFacade.getMemberSign();
        info.phoneNumber = LoginFacade.getPhoneNumber();
        info.shareCode = LoginFacade.getShareCode();
        webView.callJsWithObject(data.callback, info);
    }

    @Override
    public void removeUserInfo(UserInfoReq data) {
        if (!checkUrlAccess(data.appID, 2)) return;
        // The device ID is sent as a bare value after the level-2 check, with no success wrapper.
        webView.callJsWithObject(data.callback, AppEnv.getDeviceId());
    }
}
