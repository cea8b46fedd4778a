/*
 * Exposes native app features to web pages loaded in the hybrid webview. Each @BFJsMethod method
 * takes the page's JSON argument and acts through the host activity mActivity and the webview
 * mWebview inherited from BFH5jsModule. It then either returns a value or replies later with
 * mWebview.respond, passing back the original request object. Storage comes in two tiers: the
 * shared in-process mCacheMap, where one reserved key is routed to the event context, and a
 * persistent disk cache. Many getters and setters come in pairs whose only difference is the
 * uiThread flag on the annotation.
 */
package cn.prilafen.android.lib.base.webview.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import cn.prilafen.android.event.notice.CommonInfo;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.cache.DiskCacheManager;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.domain.DomainRuleManager;
import cn.prilafen.android.lib.base.download.DownloadManager;
import cn.prilafen.android.lib.base.download.model.DownloadError;
import cn.prilafen.android.lib.base.download.DownloadListener;
import cn.prilafen.android.lib.base.download.DownloadRequestBuilder;
import cn.prilafen.android.lib.base.event.CommonBaseEvent;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.track.ActivityHelper;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.utils.BaseInfoUtils;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;
import cn.prilafen.android.lib.base.webview.annotaion.BFJsMethod;
import cn.prilafen.android.lib.base.webview.model.DataJsCallback;
import cn.prilafen.android.lib.base.webview.model.DeviceInfo;
import cn.prilafen.android.lib.base.webview.model.DownloadInfo;
import cn.prilafen.android.lib.base.webview.model.MemberInfo;
import cn.prilafen.android.lib.base.webview.model.TrackEvent;
import cn.prilafen.android.lib.base.webview.model.TrackPage;
import cn.prilafen.android.lib.base.webview.model.UserInfoJsCallback;
import cn.prilafen.android.lib.base.webview.model.UserInfoReq;
import cn.prilafen.android.lib.base.webview.model.VersionInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的JsModule， 负责实现最基本的Webview与APP间的功能
 * <p>
 * <br/><br/>关闭Activity,接口:"close",入参:null，出参:null
 * <br/><br/><br/>弹出提醒,  接口:"showToast",入参:{"message":"弹出的提示信息","duration":"提示的间隔"}，出参:null
 * <br/><br/><br/>缓存操作,  接口:"getMemoryCache",入参:{"key":"需要获取缓存的key"}，出参:"缓存的内容"
 * <br/><br/><br/>缓存操作,  接口:"setMemoryCache",入参:{"key":"需要获取缓存的key"，"value":"缓存的内容"}，出参:{null}
 * <br/><br/><br/>提醒弹出框,  接口:"showAlert",入参:{"message":"弹出提醒的信息","confirm":"确认按钮的文字"}，出参:{null}
 * <br/><br/><br/>确认提醒弹出框,  接口:"showConfirm",入参:{"message":"弹出提醒的信息","confirm":"确认按钮的文字","cancel":"取消按钮的文字"}，出参:{null}
 * <br/><br/><br/>显示加载框,  接口:"showLoading",入参:{null}，出参:{null}
 * <br/><br/><br/>取消加载框,  接口:"hideLoading",入参:{null}，出参:{null}
 * <br/><br/><br/>显示右上角菜单,  接口:"moreMenu",入参:分享信息，出参:{null}
 * <br/><br/><br/>显示分享菜单,  接口:"shareMenu",入参:分享信息，出参:{null}
 */
@NBSInstrumented
public class BFDefaultModule extends BFH5jsModule {

    /**
     * Reserved cache key: reads and writes that use it go to EventJson's context instead of
     * mCacheMap.
     */
    public static final String LAST_SPM_MEMORY_CACHE = "LAST_SPM_MEMORY_CACHE";

    /**
     * Static, so one map is shared by every instance of the module in the process. The
     * synchronized wrapper keeps single put and get calls consistent when they come from more than
     * one thread. Missing keys come back as null from the getters.
     */
    public static Map<String, String> mCacheMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Marked keepAlive = false; finishing the activity ends the page that made the call.
     */
    @BFJsMethod(keepAlive = false, uiThread = true)
    public void close() {
        mActivity.finish();
    }

    @BFJsMethod(uiThread = true)
    public void showToast(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A duration above 1 selects the long toast. A missing or non-numeric duration reads as 0
        // and gives the short toast, so 2 gives long and 1 gives short.
        if (jsonObject.optInt("duration") > 1) {
            PromptUtils.showLongToast(mActivity, jsonObject.optString("message"));
        } else {
            PromptUtils.showToast(mActivity, jsonObject.optString("message"));
        }
    }

    @BFJsMethod(uiThread = false)
    public void setMemoryCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The reserved key restores the event context from the given string instead of storing it.
        // Every other key, including a missing one, overwrites any earlier value in mCacheMap.
        if (LAST_SPM_MEMORY_CACHE.equals(jsonObject.optString("key"))) {
            EventJson.restoreContext(jsonObject.optString("value"));
        } else {
            mCacheMap.put(jsonObject.optString("key"), jsonObject.optString("value"));
        }
    }

    @BFJsMethod(uiThread = true)
    public void asyncSetMemoryCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Same body as setMemoryCache; only the annotation's uiThread flag differs.
        if (LAST_SPM_MEMORY_CACHE.equals(jsonObject.optString("key"))) {
            EventJson.restoreContext(jsonObject.optString("value"));
        } else {
            mCacheMap.put(jsonObject.optString("key"), jsonObject.optString("value"));
        }
    }

    @BFJsMethod(uiThread = false)
    public String getMemoryCache(JSONObject jsonObject) {
        // A null request gives an empty string, while an unknown key gives null from the map, so
        // callers can see two different empty results.
        if (jsonObject == null) {
            return "";
        }

        // For the reserved key, the current event context is serialized to JSON text instead of
        // being read from mCacheMap.
        if (LAST_SPM_MEMORY_CACHE.equals(jsonObject.optString("key"))) {
            JSONObject lastCache = EventJson.toJson();
            return lastCache instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(lastCache) : lastCache.toString();
        }

        return mCacheMap.get(jsonObject.optString("key"));
    }

    @BFJsMethod(uiThread = true)
    public String asyncGetMemoryCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }

        // Same logic as getMemoryCache, marked uiThread = true.
        if (LAST_SPM_MEMORY_CACHE.equals(jsonObject.optString("key"))) {
            JSONObject lastCache = EventJson.toJson();
            return lastCache instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(lastCache) : lastCache.toString();
        }

        return mCacheMap.get(jsonObject.optString("key"));
    }


    @BFJsMethod(uiThread = true)
    public void showAlert(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The title counts only when it is present and non-empty. hasTitle is passed to the helper
        // and also decides whether setTitle is called below.
        boolean hasTitle = !TextUtils.isEmpty(jsonObject.optString("title"));
        AlertDialogHelper dialogHelper = new AlertDialogHelper(mActivity, jsonObject.optString("message"), hasTitle, jsonObject.optString("confirm")
                , new AlertDialogHelper.ActionListener() {
            @Override
            public void onComplete() {
                // Confirming replies to the page with a null result. onCancel is empty, so that
                // path sends no reply.
                mWebview.respond(jsonObject, null);
            }

            @Override
            public void onCancel() {

            }
        }, false, "", false);

        if (hasTitle) {
            dialogHelper.setTitle(jsonObject.optString("title"));
        }

        dialogHelper.show();

    }

    @BFJsMethod(uiThread = true)
    public void showConfirm(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        boolean hasTitle = !TextUtils.isEmpty(jsonObject.optString("title"));
        // Where showAlert passes false and an empty string, this call passes true and the cancel
        // label. The reply tells the page which button was chosen: "confirm" or "cancel".
        AlertDialogHelper dialogHelper = new AlertDialogHelper(mActivity, jsonObject.optString("message"), hasTitle, jsonObject.optString("confirm")
                , new AlertDialogHelper.ActionListener() {
            @Override
            public void onComplete() {
                mWebview.respond(jsonObject, "confirm");
            }

            @Override
            public void onCancel() {
                mWebview.respond(jsonObject, "cancel");
            }
        }, true, jsonObject.optString("cancel"), false);

        if (hasTitle) {
            dialogHelper.setTitle(jsonObject.optString("title"));
        }

        dialogHelper.show();
    }

    @BFJsMethod(uiThread = true)
    public void showLoading(final JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optInt("type") != 0) {
            jsonObject.optInt("type");
        }

        // A new dialog is built on every call and handed to the activity, which hideLoading later
        // asks to dismiss it. Touches outside the dialog do not cancel it.
        LoadingDialog loadingDialog = new DefaultLoadingDialog(mActivity, R.style.LibDefaultLoadingDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        mActivity.showProgressDialog(loadingDialog);
    }

    @BFJsMethod(uiThread = true)
    public void hideLoading() {
        mActivity.dismissProgressDialog();
    }

    @BFJsMethod(uiThread = true)
    public void moreMenu(final JSONObject jsonObject) {
        // Behaves exactly like shareMenu.
        shareMenu(jsonObject);
    }

    @BFJsMethod(uiThread = true)
    public void shareMenu(final JSONObject jsonObject) {
        if (jsonObject == null || mActivity == null) {
            return;
        }
        try {
            // The whole request is parsed again as BFShareInfo. Any exception from parsing,
            // showing the dialog or storing the callback id is swallowed, so the page gets no
            // error back.
            BFShareInfo shareInfo = JsonUtils.fromJson(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), BFShareInfo.class);
            ShareUtils.showShareDialog(mActivity, shareInfo);
            // Stores the request's callbackId on the webview; a missing id is stored as an empty
            // string.
            mWebview.setCallbackId(jsonObject.optString("callbackId"));
        } catch (Exception e) {
        }
    }

    @BFJsMethod(uiThread = false)
    public void setClipboard(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Uses the text-only ClipboardManager call, which replaces any current clipboard content,
        // then replies to the page with a null result.
        ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(jsonObject.optString("data"));
        mWebview.respond(jsonObject, null);
    }

    @BFJsMethod(uiThread = false)
    public String getClipboard(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboardManager.getText();
        // An empty clipboard yields "" instead of null.
        return text == null ? "" : text.toString();
    }

    @BFJsMethod(uiThread = true)
    public void login() {
        LoginFacade.login(mActivity);
    }

    @BFJsMethod(uiThread = false)
    public VersionInfo getAppInfo() {
        // A fresh object is filled from BaseConfig on every call; asyncGetAppInfo repeats this
        // with uiThread = true.
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.version = BaseConfig.getAppVersion();
        versionInfo.appId = BaseConfig.getAppKey();
        versionInfo.name = BaseConfig.getAppName();
        return versionInfo;
    }

    @BFJsMethod(uiThread = true)
    public VersionInfo asyncGetAppInfo() {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.version = BaseConfig.getAppVersion();
        versionInfo.appId = BaseConfig.getAppKey();
        versionInfo.name = BaseConfig.getAppName();
        return versionInfo;
    }

    @BFJsMethod(uiThread = false)
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The model is the manufacturer and model joined by a space, and nfc is encoded as 1 or 0.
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

    @BFJsMethod(uiThread = true)
    public DeviceInfo asyncGetDeviceInfo() {
        // Same fields as getDeviceInfo, marked uiThread = true.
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

    @BFJsMethod(uiThread = false)
    public void takePic(final JSONObject jsonObject) {
        // Without arguments the bare route is used. With arguments, the JSON text is appended as
        // the parameters query value. A RuntimeException while building the URL falls back to the
        // bare route.
        String routerURL = "prilafen://hybrid/action/common/takePic";
        try {
            if (jsonObject != null) {
                routerURL = String.format("%s?parameters=%s", "prilafen://hybrid/action/common/takePic", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
            }
        } catch (RuntimeException e) {
        }
        PageRouter.route(mActivity, routerURL, new PageCompletionListener<Bitmap>() {
            @Override
            public void onPageComplete(Bitmap bitmap) {
                // The picture arrives as a bitmap and is sent to the page Base64-encoded, with
                // success = 1.
                DataJsCallback data = new DataJsCallback();
                data.success = 1;
                data.data = FileUtils.bitmapToBase64(bitmap);
                mWebview.respond(jsonObject, data);
            }
        });
    }

    @BFJsMethod(uiThread = false)
    public Object getUserInfo(final JSONObject jsonObject) {
        // The request is only checked for being decodable; none of its fields are read. A null or
        // undecodable request returns null.
        UserInfoReq req = getObject(jsonObject, UserInfoReq.class);
        if (req == null) {
            return null;
        }
        UserInfoJsCallback jsCallback = new UserInfoJsCallback();
        jsCallback.success = 1;
        jsCallback.avatarUrl = BaseConfig.getAvatarUrl();
        jsCallback.nickName = LoginFacade.getNickName();
        return jsCallback;
    }

    @BFJsMethod(uiThread = false)
    public void downLoadVideo(final JSONObject jsonObject) {
        // Returns silently when the request is null or cannot be decoded into DownloadInfo.
        DownloadInfo info = getObject(jsonObject, DownloadInfo.class);
        if (info == null) {
            return;
        }
        //下载开始
        DownloadRequestBuilder builder = new DownloadRequestBuilder()
                .setListener(new DownloadListener() {
                    @Override
                    public void onDownloadComplete(String path) {
                        // The success toast appears only when BaseConfig.isDebug() is true.
                        if (BaseConfig.isDebug()) {
                            PromptUtils.showToast(BaseConfig.getAppContext(), "文件下载成功：" + path);
                        }
                    }

                    @Override
                    public void onDownloadFailed(DownloadError error) {
                        if (error != null) {
                            BaseConfig.isDebug();
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        // Progress toasts fire only at 0, 10, 50, 90 and 99, and only when debug
                        // is on; every other value is ignored.
                        if (BaseConfig.isDebug() && (progress == 0 || progress == 10 || progress == 50 || progress == 90 || progress == 99)) {
                            PromptUtils.showToast(BaseConfig.getAppContext(), "已下载：" + progress);
                        }
                    }
                })
                .setResumable(false)
                .setUrl(info.videoUrl);
        // Starts the download with resume turned off, then records the same URL with
        // DownloadManager.
        builder.start();
        DownloadManager.getInstance().addTask(info.videoUrl);
    }

    @BFJsMethod(uiThread = false)
    public MemberInfo getMemberInfo(final JSONObject jsonObject) {
        // The argument is ignored; all four fields come straight from LoginFacade.
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.token = LoginFacade.getToken();
        memberInfo.memberSign = LoginFacade.getMemberSign();
        memberInfo.phoneNumber = LoginFacade.getPhoneNumber();
        memberInfo.shareCode = LoginFacade.getShareCode();
        return memberInfo;
    }

    @BFJsMethod(uiThread = true)
    public MemberInfo asyncGetMemberInfo() {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.token = LoginFacade.getToken();
        memberInfo.memberSign = LoginFacade.getMemberSign();
        memberInfo.phoneNumber = LoginFacade.getPhoneNumber();
        memberInfo.shareCode = LoginFacade.getShareCode();
        return memberInfo;
    }

    @BFJsMethod(uiThread = false)
    public Object getBaseInfo(final JSONObject jsonObject) {
        // The argument is ignored; the result of buildBaseParams is returned as it is.
        return BaseInfoUtils.buildBaseParams();
    }

    @BFJsMethod(uiThread = true)
    public Object asyncGetBaseInfo() {
        return BaseInfoUtils.buildBaseParams();
    }

    @BFJsMethod(uiThread = false)
    public void setDiskCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Writes to the persistent store. Because optString is used, a missing key or value is
        // stored as an empty string.
        DiskCacheManager.getInstance(BaseConfig.getAppContext())
                .put(
                        jsonObject.optString("key"),
                        jsonObject.optString("value")
                );
    }

    @BFJsMethod(uiThread = true)
    public void asyncSetDiskCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        DiskCacheManager.getInstance(BaseConfig.getAppContext())
                .put(
                        jsonObject.optString("key"),
                        jsonObject.optString("value")
                );
    }

    @BFJsMethod(uiThread = false)
    public String getDiskCache(JSONObject jsonObject) {
        // A null request gives null, whereas an absent key gives the empty-string default passed
        // to getString.
        if (jsonObject == null) {
            return null;
        }
        String key = jsonObject.optString("key");
        return DiskCacheManager.getInstance(BaseConfig.getAppContext())
                .getString(key,"");
    }

    @BFJsMethod(uiThread = true)
    public String asyncGetDiskCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String key = jsonObject.optString("key");
        return DiskCacheManager.getInstance(BaseConfig.getAppContext())
                .getString(key,"");
    }


    @BFJsMethod(uiThread = true)
    public void trackPageStart(JSONObject jsonObject) {
        TrackPage page = getObject(jsonObject, TrackPage.class);
        if (page == null) {
            return;
        }
        // A version of 1 selects the detailed tracking call; any other value uses the shorter
        // bizId form.
        if (page.version == 1) {
            ActivityHelper.getInstance(mActivity).startPage(page.pageId, page.pageName, page.url, page.ref, page.scm, page.attributes);
        } else {
            ActivityHelper.getInstance(mActivity).startPage(page.bizId, page.pageId, page.name);
        }
    }

    @BFJsMethod(uiThread = true)
    public void trackPageEnd(JSONObject jsonObject) {
        TrackPage page = getObject(jsonObject, TrackPage.class);
        if (page == null) {
            return;
        }
        // Ends by pageId for version 1 and by page name otherwise. The end call must therefore use
        // the same version as the matching trackPageStart, or it will not name the same page.
        if (page.version == 1) {
            ActivityHelper.getInstance(mActivity).endPage(page.pageId);
        } else {
            ActivityHelper.getInstance(mActivity).endPageByName(page.name);
        }
    }

    @BFJsMethod(uiThread = true)
    public void trackPage(final JSONObject jsonObject) {
        TrackPage page = getObject(jsonObject, TrackPage.class);
        if (page == null) {
            return;
        }
        // Passes a one-element tag array holding a fixed marker, then records the page and its
        // duration in a single call.
        String[] strs = new String[]{"BF_TRACE_NEW"};
        ActivityHelper.getInstance(mActivity).trackPage(strs, page.pageId, page.pageName, page.url, page.ref, page.scm, page.attributes, page.duration);
    }

    @BFJsMethod(uiThread = true)
    public void trackEvent(final JSONObject jsonObject) {
        TrackEvent event = getObject(jsonObject, TrackEvent.class);
        if (event == null) {
            return;
        }
        // Version 1 sends the detailed event fields; any other version sends bizId, eventId and
        // params.
        if (event.version == 1) {
            ActivityHelper.getInstance(mActivity).trackEvent(event.eventId, event.eventType, event.eventName, event.duration, event.attributes, event.scm);
        } else {
            ActivityHelper.getInstance(mActivity).trackEvent(event.bizId, event.eventId, event.params);
        }
    }


    @BFJsMethod(uiThread = true)
    public void pageCompletion(Object response) {
        // Forwards the raw response to the completion listener set on the activity; when none is
        // set, the call does nothing.
        if (mActivity.mPageCompletion == null) {
            return;
        }
        mActivity.mPageCompletion.onPageComplete(response);
    }

    @BFJsMethod(uiThread = true)
    public void postNativeEvent(final JSONObject jsonObject) {
        // A data object is required. The webview's base_webview_tag is added to it before posting,
        // so subscribers receive it alongside the page data. A JSONException there is ignored and
        // the event is still posted.
        if (jsonObject == null || jsonObject.optJSONObject("data") == null) {
            return;
        }
        LogUtils.debug("postNativeEvent", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
        try {
            jsonObject.optJSONObject("data").putOpt("base_webview_tag", mWebview.getTag(R.id.base_webview_tag));
        } catch (JSONException e) {
        }
        // Posted on EventBus's default bus under the request's name.
        EventBus.getDefault().post(new CommonBaseEvent(jsonObject.optString("name"), jsonObject.optJSONObject("data")));
    }

    @BFJsMethod(uiThread = false)
    public int activeDomainGroup() {
        // Returns the active line index from DomainRuleManager.
        return DomainRuleManager.getInstance().getLineIndex();
    }

    @BFJsMethod(uiThread = false)
    public String alternateDomains() {
        // The host mappings are returned serialized as JSON text.
        return JsonUtils.toJson(DomainRuleManager.getInstance().getHostMappings());
    }

    /**
     * 设置当前页面的track页面id
     */
    @BFJsMethod(uiThread = false)
    public void setPageId(String pageId) {
        // Null or empty ids are ignored, leaving the current track page id unchanged.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        LogUtils.debug("event_log", "h5 set pageId:" + pageId);
        mActivity.setmTrackPageID(pageId);
    }

    /**
     * 获取当期窗口的referer
     */
    @BFJsMethod(uiThread = false)
    public String getPageRefer() {
        // The activity's referer is returned unchanged after being logged.
        String referer = mActivity.mReferer;
        LogUtils.debug("event_log", "h5 get page referer:" + referer);
        return referer;
    }

    @BFJsMethod(uiThread = true)
    public boolean clearWebCaches() {
        // Returns false without clearing anything when no webview is attached.
        if (mWebview == null) {
            return false;
        }
        mWebview.clearCache(true);
        mWebview.clearHistory();
        mWebview.clearFormData();
        // Besides the webview's own clear calls, this removes three on-disk locations: the app's
        // webcache and webview directories, and Chromium's folder under the cache directory.
        // getDir creates a directory when it is absent, so the existence checks for the first two
        // pass.
        File fileCache = new File(mActivity.getDir("webcache", Context.MODE_PRIVATE).getPath());
        File fileView = new File(mActivity.getDir("webview", Context.MODE_PRIVATE).getPath());
        File fileDir = new File(mActivity.getCacheDir().getAbsolutePath()
                + "/org.chromium.android_webview");
        if (fileCache.exists()) {
            deleteFile(fileCache);
        }
        if (fileView.exists()) {
            deleteFile(fileView);
        }
        if (fileDir.exists()) {
            deleteFile(fileDir);
        }
        return true;
    }

    /**
     * Deletes depth-first: children are removed before their directory, because File.delete does
     * not remove a non-empty directory.
     */
    public void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete(); // 删除文件夹
        }
    }
}
