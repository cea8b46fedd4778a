/*
 * Routes app-level login, share and install-check requests to platform helpers by an integer type,
 * each public method switching on that type to one helper held in a field. All helpers are built
 * in the constructor from the same Activity, so one dispatcher serves every type. Share text is
 * URL-decoded before routing. On the share paths, types 3, 4 and 5 bypass the helpers: they pack
 * the content into a BFShareInfo and start TencentEntryActivity or WBEntryActivity, handing any
 * Bitmap over through a static field on that activity. The same number can reach different targets
 * in different methods, e.g. 3 logs in through wechatHelper but shares through
 * TencentEntryActivity.
 */
package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.webview.model.WxMiniPageInfo;

import com.prilafen.app.ui.qqShare.TencentEntryActivity;
import com.prilafen.app.ui.sinashare.WBEntryActivity;

/**
 * <pre>
 * desc   : 分享和登录的分发处理。。。
 * </pre>
 */
public class ShareDispatcher {

    /**
     * Used to start the entry activities; the helpers receive it in the constructor.
     */
    private Activity activity;
    private Context context;
    private QQSdkShare wechatHelper;
    private QQSdkShareAlt weiboHelper;
    private WeChatSso qqHelper;
    private WeChatSso qzoneHelper;
    private WeChatSso wechatSessionHelper;
    private WeChatSso wechatTimelineHelper;
    private DingTalkShare miniProgramHelper;
    private HuaweiShare copyHelper;

    public ShareDispatcher(Activity activity) {
        wechatHelper = new QQSdkShare(activity);
        weiboHelper = new QQSdkShareAlt(activity);
        // The four WeChatSso instances differ only in the int passed here (0, 7, 1, 2); each
        // method picks among them by field, e.g. share type 2 always goes to wechatTimelineHelper.
        qqHelper = new WeChatSso(activity, 0);
        qzoneHelper = new WeChatSso(activity, 7);
        wechatSessionHelper = new WeChatSso(activity, 1);
        wechatTimelineHelper = new WeChatSso(activity, 2);
        miniProgramHelper = new DingTalkShare(activity);
        copyHelper = new HuaweiShare(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }


    /**
     * 外部统一的登录入口
     *
     * @param type     登录类型
     * @param callback 统一回调接口
     */
    public void login(int type, SsoCallbacks.UserInfoCallback callback) {
        // appId and key serve only the empty-appId log below; a type outside 0, 3, 6, 7 and 8
        // keeps appId empty and so always logs that error.
        String appId = "";
        String key = "";
        switch (type) {
            case 0:
                appId = qqHelper.getAppId();
                key = SsoConfigManager.getInstance().getAppKey();
                // The login call is made before the appId check, so an empty appId is logged but
                // does not stop the login.
                qqHelper.login(callback);
                break;
            case 3:
                appId = wechatHelper.getAppId();
                key = SsoConfigManager.getInstance().getAppSecret();
                wechatHelper.login(callback);
                break;
            case 6:
                appId = miniProgramHelper.getAppId();
                key = SsoConfigManager.getInstance().getDingTalkAppId();
                // Type 6 only registers the callback; no login call is made here.
                miniProgramHelper.setAuthCallback(callback);
                break;
            case 7:
                appId = qzoneHelper.getAppId();
                key = SsoConfigManager.getInstance().getAppKey();
                qzoneHelper.login(callback);
                break;
            case 8:
                appId = copyHelper.getAppId();
                key = SsoConfigManager.getInstance().getHuaweiAppId();
                copyHelper.login(callback);
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtils.error(ShareDispatcher.class.getSimpleName(), "appkey is null" + key);
        }
    }

    /**
     * 网页链接分享
     *
     * @param type
     * @param text
     */
    public void share(int type, String text, SsoCallbacks.ShareActionCallback callback, String... shareMessages) {
        // Uri.decode turns percent escapes back into characters, e.g. "a%20b" becomes "a b",
        // before any helper sees the text.
        text = Uri.decode(text);
        switch (type) {
            case 0:
                qqHelper.shareWebpage(text, callback, shareMessages);
                break;
            case 1:
                wechatSessionHelper.shareWebpage(text, callback, shareMessages);
                break;
            case 2:
                wechatTimelineHelper.shareWebpage(text, callback, shareMessages);
                break;
            case 3:
                // shareMessages must hold the title, image URL and web URL in that order; with
                // fewer than three the request is dropped with no callback, and the callback is
                // never forwarded to the entry activity.
                if (shareMessages.length >= 3) {
                    // The first argument becomes the share_type extra, 0 here and 1 for type 4; 4
                    // is the shareType stored in the BFShareInfo for link shares.
                    launchTencentEntry(0, 4, text, shareMessages[0], null, shareMessages[1], shareMessages[2]);
                }
                break;
            case 4:
                if (shareMessages.length >= 3) {
                    launchTencentEntry(1, 4, text, shareMessages[0], null, shareMessages[1], shareMessages[2]);
                }
                break;
            case 5:
                if (shareMessages.length >= 3) {
                    launchWeiboEntry(4, text, shareMessages[0], null,
                          shareMessages[1], shareMessages[2]);
                }
                break;
            case 6:
                miniProgramHelper.shareWebpage(text, callback, shareMessages);
                break;
            default:
                break;
        }
    }

    public void shareWeb(int type, String text, String web, SsoCallbacks.ShareActionCallback callback) {
        text = Uri.decode(text);
        // Type 2 has no case in this method, unlike share, so it does nothing.
        switch (type) {
            case 0:
                qqHelper.shareImageFile(text, web, callback);
                break;
            case 1:
                wechatSessionHelper.shareImageFile(text, web, callback);
                break;
            case 3:
                // Here web fills the image URL slot, the description and web URL are empty, and
                // shareType is 1 instead of the 4 used for link shares.
                launchTencentEntry(0, 1, "", text, null, web, "");
                break;
            case 4:
                launchTencentEntry(1, 1, "", text, null, web, "");
                break;
            case 5:
                launchWeiboEntry(1, "", text, null, web, "");
                break;
            case 6:
                miniProgramHelper.shareImageByPath(text, web, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 这部分是直接使用Bitmap进行的分享
     *
     * @param type
     * @param text
     * @param icon
     * @param callback
     */
    public void shareImage(int type, String text, Bitmap icon, SsoCallbacks.ShareActionCallback callback) {
        text = Uri.decode(text);
        switch (type) {
            case 0:
                qqHelper.shareBitmap(text, icon, callback);
                break;
            case 1:
                wechatSessionHelper.shareBitmap(text, icon, callback);
                break;
            case 3:
                // The Bitmap is not put in the Intent; launchTencentEntry hands it over through
                // TencentEntryActivity.shareImage.
                launchTencentEntry(0, 1, "", text, icon, "", "");
                break;
            case 4:
                launchTencentEntry(1, 1, "", text, icon, "", "");
                break;
            case 5:
                launchWeiboEntry(1, "", text, icon, "", "");
                break;
            case 6:
                miniProgramHelper.shareImageBitmap(text, icon, callback);
                break;
            default:
                break;
        }
    }

    /**
     * @param type
     * @param title
     * @param callback
     * @param shareMessages
     */
    public void shareMiniProgram(int type, String title, SsoCallbacks.ShareActionCallback callback, String... shareMessages) {
        switch (type) {
            case 6:
                // Only type 6 is handled; every other type is ignored.
                miniProgramHelper.shareZhifubaoWebpage(title, callback, shareMessages);
                break;
            default:
                break;
        }
    }

    /**
     * 分享微信小程序支持
     *
     * @param type
     * @param miniPageInfo
     */
    public void shareMiniPage(int type, WxMiniPageInfo miniPageInfo) {
        switch (type) {
            case 0:
                // Only type 0 is handled; every other type is ignored.
                qqHelper.launchMiniProgram(miniPageInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 首先使用这个方法进行判断
     *
     * @param type 分享类型
     * @return true -- 可以分享
     * false -- 不可以
     */
    public boolean isInstalled(int type) {
        // Types 7 and 8, which login accepts, have no case here and report false.
        switch (type) {
            case 0:
                return qqHelper.isAvailable();
            case 1:
                return wechatSessionHelper.isAvailable();
            case 2:
                return wechatTimelineHelper.isAvailable();
            case 3:
                return wechatHelper.isAvailable();
            case 4:
                return weiboHelper.isAvailable();
            case 5:
                // A fresh WeiboShare with no share handler is built only to run its package check.
                WeiboShare weiboShare = new WeiboShare(activity, null);
                boolean result = weiboShare.isAvailable();
                return result;
            case 6:
                return miniProgramHelper.isInstalled();
            // Unlisted types report false.
            default:
                return false;
        }
    }

    /**
     * 使用分享信息进行分享
     *
     * @param type
     * @param shareInfo
     * @param text
     * @param callback
     * @param shareMessages
     */
    public void shareInfo(int type, BFShareInfo shareInfo, String text, SsoCallbacks.ShareActionCallback callback, String... shareMessages) {
        text = Uri.decode(text);
        switch (type) {
            case 0:
                // Types 0 and 1 read shareInfo, so it must be non-null for them; type 1 also reads
                // its baseImageUrl below.
                qqHelper.shareMiniProgram(shareInfo);
                break;
            case 1:
                //图片为空时，只分享链接
                if (TextUtils.isEmpty(shareInfo.baseImageUrl)) {
                    wechatSessionHelper.shareWebpage(text, callback, shareMessages);
                    break;
                }
                wechatSessionHelper.shareMiniProgram(shareInfo);
                break;
            case 2:
                // Type 2 ignores shareInfo and shares the link.
                wechatTimelineHelper.shareWebpage(text, callback, shareMessages);
                break;
            case 3:
                if (shareMessages.length >= 3) {
                    launchTencentEntry(0, 4, text, shareMessages[0], null, shareMessages[1], shareMessages[2]);
                }
                break;
            case 4:
                if (shareMessages.length >= 3) {
                    launchTencentEntry(1, 4, text, shareMessages[0], null, shareMessages[1], shareMessages[2]);
                }
                break;
            case 5:
                if (shareMessages.length >= 3) {
                    launchWeiboEntry(4, text, shareMessages[0], null, shareMessages[1], shareMessages[2]);
                }
                break;
            case 6:
                miniProgramHelper.shareWebpage(text, callback, shareMessages);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the payload for WBEntryActivity; unlike launchTencentEntry it adds no share_type
     * extra.
     */
    private void launchWeiboEntry(int shareType, String shareDescription, String shareTitle, Bitmap icon, String shareImageUrl, String shareWebUrl) {
        BFShareInfo shareInfo = new BFShareInfo();
        shareInfo.shareType = shareType;
        shareInfo.shareDescription = shareDescription;
        shareInfo.shareTitle = shareTitle;
        shareInfo.shareImageUrl = shareImageUrl;
        shareInfo.shareWebUrl = shareWebUrl;
        // The Bitmap is handed over through this static field, not the Intent, and stays
        // referenced there until the next launch replaces it; passing null clears it for text-only
        // shares.
        WBEntryActivity.shareImage = icon;
        Intent intent = new Intent(activity, WBEntryActivity.class);
        intent.putExtra("share_info", shareInfo);
        activity.startActivity(intent);
    }

    private void launchTencentEntry(int type, int shareType, String shareDescription, String shareTitle, Bitmap icon, String shareImageUrl, String shareWebUrl) {
        BFShareInfo shareInfo = new BFShareInfo();
        shareInfo.shareType = shareType;
        shareInfo.shareDescription = shareDescription;
        shareInfo.shareTitle = shareTitle;
        shareInfo.shareImageUrl = shareImageUrl;
        shareInfo.shareWebUrl = shareWebUrl;
        TencentEntryActivity.shareImage = icon;
        Intent intent = new Intent(activity, TencentEntryActivity.class);
        intent.putExtra("share_info", shareInfo);
        // share_type carries the target chosen by the caller: 0 for share type 3 and 1 for type 4.
        intent.putExtra("share_type", type);
        activity.startActivity(intent);
    }
}
