/*
 * Exposes native operations to page JavaScript as @JavascriptInterface methods, most of which
 * decode a JSON argument into a model and then either act at once or post the model to a
 * BaseHandler under a numeric what code. Posting is how work reaches the handler's thread, since
 * these methods run on the web view's bridge thread; the handler, not this class, decides what
 * each code does. Getter-style methods share one pattern: if the request has no callback name,
 * they build and return the answer synchronously; otherwise they post the request and return an
 * empty value at once. Tracking, campaign id, domain group and referer calls answer directly
 * without posting.
 */
package cn.prilafen.android.lib.base.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.prilafen.android.event.notice.CommonInfo;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.beans.TakePicParam;
import cn.prilafen.android.lib.base.cache.CacheManager;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.domain.DomainRuleManager;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.track.ActivityHelper;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.utils.BaseParamsUtils;
import cn.prilafen.android.lib.base.webview.model.Authorize;
import cn.prilafen.android.lib.base.webview.model.CallMethod;
import cn.prilafen.android.lib.base.webview.model.Callback;
import cn.prilafen.android.lib.base.webview.model.ClipBoard;
import cn.prilafen.android.lib.base.webview.model.DeviceInfo;
import cn.prilafen.android.lib.base.webview.model.DownloadInfo;
import cn.prilafen.android.lib.base.webview.model.JsAlert;
import cn.prilafen.android.lib.base.webview.model.JsConfirm;
import cn.prilafen.android.lib.base.webview.model.JsToast;
import cn.prilafen.android.lib.base.webview.model.LeftButton;
import cn.prilafen.android.lib.base.webview.model.MemberInfo;
import cn.prilafen.android.lib.base.webview.model.PickPic;
import cn.prilafen.android.lib.base.webview.model.RightButton;
import cn.prilafen.android.lib.base.webview.model.ShareQRCode;
import cn.prilafen.android.lib.base.webview.model.SignInput;
import cn.prilafen.android.lib.base.webview.model.TrackEvent;
import cn.prilafen.android.lib.base.webview.model.TrackPage;
import cn.prilafen.android.lib.base.webview.model.UserInfoReq;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheCallback;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheReq;
import cn.prilafen.android.lib.base.webview.model.WebviewImage;
import cn.prilafen.android.lib.base.webview.model.WxMiniPageInfo;
import cn.prilafen.android.lib.base.webview.module.BFDefaultModule;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * 处理 js 调用 native 方法的各种接口
 * 每个接口的作用在注解里已经写了，同时：
 * <p>
 * 注意：因为某些方法轻狂与要在主线程中执行，
 * 故将操作转义（转发消息到主线程执行）
 */
@NBSInstrumented
public final class JsApiBridge {
    /**
     * Tag under which parseJson logs a decode failure.
     */
    private static final String LOG_TAG = "a";
    private Context context;
    private FishWebview webView;
    /**
     * Target of every posted message; when it is null, postMessage drops the message, so every
     * posting method becomes a no-op.
     */
    private BaseHandler handler;
    public static HashMap<String, String> cacheMap = new HashMap<>();

    /** For a page in the X5 web view: the bridge posts to the handler; callMethod has no web view to call. */
    public JsApiBridge(BaseHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * With this constructor the context comes from the web view itself, and callMethod has a web
     * view to pass calls to.
     */
    public JsApiBridge(BaseHandler handler, FishWebview webView) {
        super();
        this.handler = handler;
        this.context = webView.getContext();
        this.webView = webView;
    }


    /**
     * 显示提示
     */
    @JavascriptInterface
    public void showAlert(String json) {
        // parseJson returns null for empty or undecodable input, so a bad argument is silently
        // ignored here and in the other posting methods.
        JsAlert jsAlert = parseJson(json, JsAlert.class);
        if (jsAlert == null) {
            return;
        }
        postMessage(jsAlert, 1001);
    }


    /**
     * 显示确认框
     */
    @JavascriptInterface
    public void showConfirm(String json) {
        JsConfirm jsConfirm = parseJson(json, JsConfirm.class);
        if (jsConfirm == null) {
            return;
        }
        postMessage(jsConfirm, 1002);
    }

    /**
     * 显示 toast
     */
    @JavascriptInterface
    public void showToast(String json) {
        JsToast jsToast = parseJson(json, JsToast.class);
        if (jsToast == null) {
            return;
        }
        postMessage(jsToast, 1003);
    }

    /**
     * 显示加载框
     */
    @JavascriptInterface
    public void showLoading(String json) {
        // The loading request is decoded with the LeftButton model, so a LeftButton is what the
        // handler receives in obj for code 1004.
        LeftButton jsParam = parseJson(json, LeftButton.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1004);
    }

    /**
     * 隐藏加载框
     */
    @JavascriptInterface
    public void hideLoading() {
        // There is no payload; the what code alone carries the request.
        postMessage(null, 1005);
    }

    /**
     * 显示操作菜单
     */
    @JavascriptInterface
    public void showActionSheet() {
    }

    /**
     * 设置导航左侧按钮
     */
    @JavascriptInterface
    public void setNavigationLeftButton(String jsinfo) {
        LeftButton jsParam = parseJson(jsinfo, LeftButton.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1008);
    }

    /**
     * 设置导航右侧按钮
     */
    @JavascriptInterface
    public void setNavigationRightButton(String jsinfo) {
        RightButton jsParam = parseJson(jsinfo, RightButton.class);
        if (jsParam == null) {
            return;
        }

        postMessage(jsParam, 1009);
    }

    /**
     * 设置进度条样式
     */
    @JavascriptInterface
    public void setProcessBar() {
    }

    @JavascriptInterface
    public void goBack() {
        postMessage(null, 1010);
    }

    @JavascriptInterface
    public void close() {
        postMessage(null, 1025);
    }

    /**
     * 打开外卖渠道分享选项
     */
    @JavascriptInterface
    public void moreMenu(String jsinfo) {
        // moreMenu, shareMenu and shareTo decode the same BFShareInfo model and differ only in the
        // code they post: 1011, 1012 and 1013.
        BFShareInfo jsParam = parseJson(jsinfo, BFShareInfo.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1011);
    }

    /**
     * 打开分享选项
     */
    @JavascriptInterface
    public void shareMenu(String jsinfo) {
        BFShareInfo jsParam = parseJson(jsinfo, BFShareInfo.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1012);
    }

    /**
     * 调用app指定的分享渠道分享
     */
    @JavascriptInterface
    public void shareTo(String jsinfo) {
        BFShareInfo jsParam = parseJson(jsinfo, BFShareInfo.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1013);
    }

    @JavascriptInterface
    public void setClipboard(String jsinfo) {
        ClipBoard jsParam = parseJson(jsinfo, ClipBoard.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1014);
    }

    @JavascriptInterface
    public void getClipboard(String jsparam) {
        // Only a Callback model is decoded and posted; producing and returning the clipboard
        // content is left to the handler.
        Callback jsCallback = parseJson(jsparam, Callback.class);
        if (jsCallback == null) {
            return;
        }

        postMessage(jsCallback, 1015);
    }

    /**
     * 扫码接口
     */
    @JavascriptInterface
    public void scanCode(String jsinfo) {
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login(String jsinfo) {
        Callback jsCallback = parseJson(jsinfo, Callback.class);
        if (jsCallback == null) {
            return;
        }
        postMessage(jsCallback, 1017);
    }

    @JavascriptInterface
    public void sign(String jsparam) {
        // The SignInput is posted unchanged under 1018; no signing happens on the bridge thread.
        SignInput jsCallback = parseJson(jsparam, SignInput.class);
        if (jsCallback == null) {
            return;
        }

        postMessage(jsCallback, 1018);
    }

    @JavascriptInterface
    public void authorize(String jsinfo) {
        Authorize jsParam = parseJson(jsinfo, Authorize.class);
        if (jsParam == null) {
            return;
        }
        postMessage(jsParam, 1019);
    }

    @JavascriptInterface
    public void getUserInfo(String jsparam) {
        // getUserInfo, getLocation and getAppInfo share the UserInfoReq model and always post, so
        // they never answer synchronously, even without a callback.
        UserInfoReq jsCallback = parseJson(jsparam, UserInfoReq.class);
        if (jsCallback == null) {
            return;
        }

        postMessage(jsCallback, 1020);
    }

    @JavascriptInterface
    public void getLocation(String jsparam) {
        UserInfoReq jsCallback = parseJson(jsparam, UserInfoReq.class);
        if (jsCallback == null) {
            return;
        }

        postMessage(jsCallback, 1021);
    }

    @JavascriptInterface
    public void getAppInfo(String jsparam) {
        UserInfoReq jsCallback = parseJson(jsparam, UserInfoReq.class);
        if (jsCallback == null) {
            return;
        }

        postMessage(jsCallback, 1022);
    }

    @JavascriptInterface
    public String getDeviceInfo(String jsparam) {
        UserInfoReq jsCallback = parseJson(jsparam, UserInfoReq.class);
        if (jsCallback == null) {
            return null;
        }
        //如果jsCallback.getCallback() == null，则直接返回字符串
        if (TextUtils.isEmpty(jsCallback.callback)) {
            try {
                return JsonUtils.toJson(buildDeviceInfo());
            } catch (Exception e) {
            }
        } else {
            postMessage(jsCallback, 1023);
        }
        return null;
    }

    @JavascriptInterface
    public String getMemberInfo(String jsparam) {
        UserInfoReq jsCallback = parseJson(jsparam, UserInfoReq.class);
        if (jsCallback == null) {
            return null;
        }
        //如果jsCallback.getCallback() == null，则直接返回字符串
        if (TextUtils.isEmpty(jsCallback.callback)) {
            try {
                return JsonUtils.toJson(buildMemberInfo(jsCallback));
            } catch (Exception e) {
            }
        } else {
            postMessage(jsCallback, 1026);
        }
        return null;
    }

    /**
     * 获取用户信息
     */
    private MemberInfo buildMemberInfo(UserInfoReq jsCallback) {
        // Copies the current login state from LoginFacade into a fresh MemberInfo on every call,
        // so the result reflects login changes made between calls.
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.token = LoginFacade.getToken();
        memberInfo.memberSign = LoginFacade.getMemberSign();
        memberInfo.phoneNumber = LoginFacade.getPhoneNumber();
        memberInfo.shareCode = LoginFacade.getShareCode();
        memberInfo.memberId = LoginFacade.getMemberId();
        return memberInfo;
    }

    /**
     * 获取基本信息
     */
    @JavascriptInterface
    public String getBaseInfo(String jsparam) {
        UserInfoReq jsCallback = parseJson(jsparam, UserInfoReq.class);
        // Unlike getDeviceInfo and getMemberInfo, this getter answers an undecodable request or a
        // posted one with the empty string rather than null.
        if (jsCallback == null) {
            return "";
        }
        //如果jsCallback.getCallback() == null，则直接返回字符串
        if (TextUtils.isEmpty(jsCallback.callback)) {
            return JsonUtils.toJson(BaseParamsUtils.buildBaseParams());
        } else {
            postMessage(jsCallback, 1027);
        }
        return "";
    }

    /**
     * 任意 JS 函数调用
     */
    @JavascriptInterface
    public void callMethod(String jsParam) {
        CallMethod jsCallMethod = parseJson(jsParam, CallMethod.class);
        // This call is not posted: the decoded function and paramjson go straight to
        // callJsWithString on the bridge thread.
        if (jsCallMethod == null || webView == null) {
            return;
        }
        webView.callJsWithString(jsCallMethod.function, jsCallMethod.paramjson);
    }

    /**
     * 设置内存缓存
     */
    @JavascriptInterface
    public void setMemoryCache(String jsParam) {
        // The cache setters post a WebviewCacheReq under their code, while the getters go through
        // getCacheValue, which may answer synchronously.
        sendCacheRequest(jsParam, 1028);
    }

    /**
     * 获取内存缓存
     */
    @JavascriptInterface
    public String getMemoryCache(String jsParam) {
        // Codes 1029 and 1031 are also what getCacheValue checks to choose the memory lookup or
        // the preferences lookup.
        return getCacheValue(jsParam, 1029);
    }

    /**
     * 设置磁盘缓存
     */
    @JavascriptInterface
    public void setDiskCache(String jsParam) {
        sendCacheRequest(jsParam, 1030);
    }

    /**
     * 获取磁盘缓存
     */
    @JavascriptInterface
    public String getDiskCache(String jsParam) {
        return getCacheValue(jsParam, 1031);
    }

    /**
     * 从相机获取图片
     */
    @JavascriptInterface
    public void takePicture(String jsParam) {
        TakePicParam takePicParam = parseJson(jsParam, TakePicParam.class);
        if (takePicParam == null) {
            return;
        }
        postMessage(takePicParam, 1035);
    }

    /**
     * 从相机相册获取
     */
    @JavascriptInterface
    public void pickPicture(String jsParam) {
        PickPic pickPic = parseJson(jsParam, PickPic.class);
        if (pickPic == null) {
            return;
        }
        postMessage(pickPic, 1036);
    }

    /**
     * 保存视频
     */
    @JavascriptInterface
    public void saveVideo(String jsParam) {
        DownloadInfo downloadInfo  = parseJson(jsParam, DownloadInfo.class);
        if (downloadInfo == null) {
            return;
        }
        postMessage(downloadInfo, 1039);
    }

    /**
     * 是否可以回退
     */
    @JavascriptInterface
    public void canGoBackReturn(String jsParam) {
        // The argument is decoded as JSON into a Boolean, so the page passes a literal such as
        // true or false; the boxed value is posted as obj.
        Boolean canBack = parseJson(jsParam, Boolean.class);
        if (canBack == null) {
            return;
        }
        postMessage(canBack, 1032);
    }

    /**
     * 埋点
     */
    @JavascriptInterface
    public void trackPageStart(String jsParam) {
        TrackPage trackModel = parseJson(jsParam, TrackPage.class);
        if (trackModel == null) {
            return;
        }
        // Version 1 selects the page id, name, url, ref, scm and attributes form; any other
        // version value takes the biz form with bizId, pageId and name.
        if (trackModel.version == 1) {
            ActivityHelper.getInstance(context).trackPageStart(trackModel.pageId, trackModel.pageName, trackModel.url, trackModel.ref, trackModel.scm, trackModel.attributes);
        } else {
            ActivityHelper.getInstance(context).trackBizPageStart(trackModel.bizId, trackModel.pageId, trackModel.name);
        }
    }

    /**
     * 埋点
     */
    @JavascriptInterface
    public void trackPageEnd(String jsParam) {
        TrackPage trackModel = parseJson(jsParam, TrackPage.class);
        if (trackModel == null) {
            return;
        }
        if (trackModel.version == 1) {
            // This keeps the same version split as trackPageStart, so a page should end with the
            // version it started with; version 1 ends by pageId, any other version by name.
            ActivityHelper.getInstance(context).trackPageEnd(trackModel.pageId);
        } else {
            ActivityHelper.getInstance(context).trackBizPageEnd(trackModel.name);
        }
    }

    /**
     * 埋点
     */
    @JavascriptInterface
    public void trackPage(String jsParam) {
        TrackPage trackModel = parseJson(jsParam, TrackPage.class);
        if (trackModel == null) {
            return;
        }

        // Always uses the call tagged BF_TRACE_NEW, with no version check, and also passes
        // duration.
        ActivityHelper.getInstance(context).trackPage(new String[]{"BF_TRACE_NEW"}, trackModel.pageId, trackModel.pageName, trackModel.url, trackModel.ref, trackModel.scm, trackModel.attributes, trackModel.duration);
    }

    /**
     * 埋点
     */
    @JavascriptInterface
    public void trackEvent(String jsParam) {
        TrackEvent trackModel = parseJson(jsParam, TrackEvent.class);
        if (trackModel == null) {
            return;
        }
        if (trackModel.version == 1) {
            // Version 1 passes the detailed event fields; any other version passes only bizId,
            // eventId and params.
            ActivityHelper.getInstance(context).trackEvent(trackModel.eventId, trackModel.eventType, trackModel.eventName, trackModel.duration, trackModel.attributes, trackModel.scm);
        } else {
            ActivityHelper.getInstance(context).trackBizEvent(trackModel.bizId, trackModel.eventId, trackModel.params);
        }
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImage(String jsParam) {
        WebviewImage webviewImage = parseJson(jsParam, WebviewImage.class);
        if (webviewImage == null) {
            return;
        }
        // Handled by routing rather than posting. The image URL is placed in a JSON parameters
        // value on the download route; for example, imageUrl a.png gives
        // parameters={"imgUrl":"a.png"}. An empty imageUrl does nothing.
        if (!TextUtils.isEmpty(webviewImage.imageUrl)) {
            String url = "prilafen://hybrid/action/image/download"
                    + "?parameters="
                    + "{\"imgUrl\":\""
                    + webviewImage.imageUrl
                    + "\"}";
            PageRouter.route(context, url);
        }
    }

    @JavascriptInterface
    public void makeQRCode(String jsParam) {
        ShareQRCode shareQRCode = parseJson(jsParam, ShareQRCode.class);
        if (shareQRCode == null) {
            return;
        }
        postMessage(shareQRCode, 1033);
    }

    /**
     * 下拉刷新
     */
    @JavascriptInterface
    public void setPullRefresh(boolean canPullRefresh) {
        // The boolean arrives as a JavaScript primitive, not JSON, so there is no parse step; it
        // is posted autoboxed.
        postMessage(canPullRefresh, 1034);
    }

    /**
     * DOM 加载完成
     */
    @JavascriptInterface
    public void domDidLoaded() {
        postMessage(null, 1037);
    }

    /**
     * 设置活动 id
     */
    @JavascriptInterface
    public void setCampaignId(String campaignId) {
        // Stored through EventTracker.setCurrentPage without posting, on the bridge thread;
        // getCampaignId returns EventTracker.getCurrentPage.
        EventTracker.setCurrentPage(campaignId);
    }

    /**
     * 获取活动 id
     */
    @JavascriptInterface
    public String getCampaignId() {
        return EventTracker.getCurrentPage();
    }

    /**
     * 页面加载完成
     */
    @JavascriptInterface
    public void pageCompletion(String url) {
        // An empty url is posted as null, so the handler gets the same obj for a null url and for
        // "".
        if (TextUtils.isEmpty(url)) {
            postMessage(null, 1038);
        } else {
            postMessage(url, 1038);
        }
    }

    /**
     * 获取域名分组
     */
    @JavascriptInterface
    public int activeDomainGroup() {
        // Answers synchronously from DomainRuleManager's current line index; no handler is
        // involved.
        return DomainRuleManager.getInstance().getLineIndex();
    }


    /**
     * 获取域名组映射关系
     */
    @JavascriptInterface
    public String alternateDomains() {
        // The host mappings are serialized to JSON on each call, so the page always sees the
        // manager's current mapping.
        return JsonUtils.toJson(DomainRuleManager.getInstance().getHostMappings());
    }

    /**
     * 设置生命周期pageId
     */
    @JavascriptInterface
    public void setPageId(String pageId) {
        // An empty pageId is ignored without logging or posting.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        LogUtils.debug("event_log", "h5 set pageId:" + pageId);
        postMessage(pageId, 1040);
    }

    /**
     * 获取上个页面的referer
     */
    @JavascriptInterface
    public String getPageRefer() {
        // Only a CommonBaseActivity carries mReferer; any other context, such as one taken from a
        // web view created with a non-activity context, yields the empty string.
        if (context instanceof CommonBaseActivity) {
            String referer = ((CommonBaseActivity) context).mReferer;
            LogUtils.debug("event_log", "h5 get page referer:" + referer);
            return referer;
        }
        return "";
    }

    /**
     * 打开微信小程序
     */
    @JavascriptInterface
    public void openWxMiniProgram(String jsParam) {
        WxMiniPageInfo info = parseJson(jsParam, WxMiniPageInfo.class);
        if (info == null) {
            return;
        }
        postMessage(info, 1042);
    }

    /**
     * 设置内存缓存|设置磁盘缓存
     */
    private void sendCacheRequest(String jsParam, int what) {
        // Shared by setMemoryCache and setDiskCache; the what code alone tells the handler which
        // store to write.
        WebviewCacheReq jsCallMethod = parseJson(jsParam, WebviewCacheReq.class);
        if (jsCallMethod == null) {
            return;
        }

        postMessage(jsCallMethod, what);
    }

    /**
     * 获取内存缓存|获取磁盘缓存
     */
    private String getCacheValue(String jsParam, int what) {
        // An undecodable request returns the empty string, and so does a synchronous request with
        // a code other than 1029 or 1031.
        WebviewCacheCallback jsCallback = parseJson(jsParam, WebviewCacheCallback.class);
        if (jsCallback == null) {
            return "";
        }

        //如果jsCallback.getCallback() == null，则直接返回字符串
        if (TextUtils.isEmpty(jsCallback.callback)) {
            if (1029 == what) {
                // The key LAST_SPM_MEMORY_CACHE is answered from EventJson's current JSON rather
                // than from BFDefaultModule.mCacheMap.
                if ("LAST_SPM_MEMORY_CACHE".equals(jsCallback.key)) {
                    JSONObject jsonObject = EventJson.toJson();
                    return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();
                } else {
                    return BFDefaultModule.mCacheMap.get(jsCallback.key);
                }
            } else if (1031 == what) {
                // The disk cache is the SharedPreferences from CacheManager for the application
                // context, and a missing key reads as the empty string.
                SharedPreferences preferences = CacheManager.getPreferences(BaseConfig.getAppContext());
                return preferences.getString(jsCallback.key, "");
            }
        } else {
            // With a callback, the request is posted under the same code, and the empty string is
            // returned at once.
            postMessage(jsCallback, what);
        }
        return "";
    }


    /**
     * obtainMessage binds the message to handler, so sendToTarget queues it on that handler's
     * looper; obj is null for signal-only codes such as 1005, 1010 and 1025.
     */
    private void postMessage(Object obj, int what) {
        if (handler == null) {
            return;
        }

        Message message = handler.obtainMessage();
        message.obj = obj;
        message.what = what;
        message.sendToTarget();
    }

     /**
     * 获取设备信息
     */
    public DeviceInfo buildDeviceInfo() {
        // Every field is read at call time. model joins manufacturer and model with one space, so
        // M and X1 give "M X1". nfc is stored as 1 or 0, and root is copied as returned.
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.model = Build.MANUFACTURER + " " + Build.MODEL;
        deviceInfo.system = Build.VERSION.RELEASE;
        deviceInfo.screenHeight = BaseConfig.getScreenHeight();
        deviceInfo.screenWidth = BaseConfig.getScreenWidth();
        deviceInfo.networkType = AppUtils.getNetworkType(BaseConfig.getAppContext());
        deviceInfo.statusBarHeight = BaseConfig.getStatusBarHeight();
        deviceInfo.nfc = CommonInfo.hasNfc(BaseConfig.getAppContext()) ? 1 : 0;
        deviceInfo.root = CommonInfo.isRooted();
        deviceInfo.ip = CommonInfo.getIp();
        deviceInfo.normalId = AppUtils.getNormalId(BaseConfig.getAppContext());
        deviceInfo.uniqueId = AppUtils.getUniqueId(BaseConfig.getAppContext());
        return deviceInfo;
    }

    /**
     * Returns null for null or empty input and for any RuntimeException from JsonUtils.fromJson,
     * after logging under LOG_TAG; callers treat null as a reason to ignore the call.
     */
    private <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.error(LOG_TAG, "decode js param error");
            return null;
        }
    }
}
