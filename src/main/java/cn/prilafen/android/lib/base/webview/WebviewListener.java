package cn.prilafen.android.lib.base.webview;

import android.content.Context;
import android.os.Message;

import cn.prilafen.android.lib.base.beans.TakePicParam;
import cn.prilafen.android.lib.base.webview.model.Authorize;
import cn.prilafen.android.lib.base.webview.model.ClipBoard;
import cn.prilafen.android.lib.base.webview.model.JsAlert;
import cn.prilafen.android.lib.base.webview.model.JsConfirm;
import cn.prilafen.android.lib.base.webview.model.JsToast;
import cn.prilafen.android.lib.base.webview.model.LeftButton;
import cn.prilafen.android.lib.base.webview.model.PickPic;
import cn.prilafen.android.lib.base.webview.model.RightButton;
import cn.prilafen.android.lib.base.webview.model.ShareQRCode;
import cn.prilafen.android.lib.base.webview.model.UserInfoReq;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheCallback;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheReq;

/**
 * The web screen as the bridge messages reach it ({@link FusionWebviewBaseActivity.MessageDispatcher}):
 * one hook a message, and the caller that answers the page.
 */
public interface WebviewListener {

    Context getContext();

    JsCaller getJsCaller();

    void finish();

    void hideLoading();

    void showAlert(JsAlert req);

    void showConfirm(JsConfirm req);

    void showToast(JsToast req);

    void setLeftButton(LeftButton req);

    void setRightButton(RightButton req);

    void setFullScreen(boolean fullScreen);

    void onRefresh3();

    void handleLoadingStart(Message msg);

    void handleLoadingFinish(Message msg);

    void handleReceivedError(Message msg);

    void handleShowPage(Message msg);

    void handleHidePage(Message msg);

    void handleCustomEvent(Message msg);

    void copyToClipboard(ClipBoard req);

    void authorize(Authorize req);

    void clearUserInfo(UserInfoReq req);

    void getUserInfo(UserInfoReq req);

    void saveUserInfo(UserInfoReq req);

    void updateUserInfo(UserInfoReq req);

    void requestUserInfo(UserInfoReq req);

    void removeUserInfo(UserInfoReq req);

    void onCacheRequest(WebviewCacheReq req, int operation);

    void onCacheCallback(WebviewCacheCallback req, int operation);

    void reload();

    void shareQrCode(ShareQRCode req);

    void setTitleVisible(boolean visible);

    void takePic(TakePicParam param);

    void setPickPic(PickPic req);
}
