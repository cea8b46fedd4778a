/*
 * Hosts an H5 page in a WebView and answers the page's native bridge calls. The JavaScript objects
 * registered in loadData2 do not act directly: they post Messages with a numeric what code to
 * titleHandler or actionHandler, whose dispatch methods call the matching fragment method. Most of
 * those methods reply by calling a JavaScript function named in the request through
 * webView.callJsWithObject. Asynchronous results (share results, picked images) instead use the
 * shared jsCallbackName field, which must be set before the result arrives. maxPicRes is shared
 * the same way for image picks. Lifecycle hooks tell the page when it appears or disappears, and
 * the chrome client injects base info and environment objects while the page loads.
 */
package cn.prilafen.android.lib.base.webview;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.beans.DomainRouteMap;
import cn.prilafen.android.lib.base.beans.LibH5DialogInfo;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.beans.TakePicParam;
import cn.prilafen.android.lib.base.beans.WebviewEnv;
import cn.prilafen.android.lib.base.download.DownloadManager;
import cn.prilafen.android.lib.base.download.DownloadTask;
import cn.prilafen.android.lib.base.download.error.DownloadError;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.event.LibBaseEvent;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.location.LocationMode;
import cn.prilafen.android.lib.base.location.LocationServiceHolder;
import cn.prilafen.android.lib.base.location.cache.LocationCache;
import cn.prilafen.android.lib.base.prefs.PrefsHelper;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.track.ActivityHelper;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.salt.SaltManager;
import cn.prilafen.android.lib.base.sso.QQSdkShare;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.model.ShareQRCodeManager;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.ui.dialog.AuthorizeDialogFragment;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshListenerAdapter;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.ui.refreshLayout.bottom.FishPullDownView;
import cn.prilafen.android.lib.base.utils.BaseParamsUtils;
import cn.prilafen.android.lib.base.utils.ImageUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;
import cn.prilafen.android.lib.base.utils.FileNameUtils;
import cn.prilafen.android.lib.base.webview.model.Authorize;
import cn.prilafen.android.lib.base.webview.model.BFBridge2Callback;
import cn.prilafen.android.lib.base.webview.model.BaseJsCallback;
import cn.prilafen.android.lib.base.webview.model.CallMethod;
import cn.prilafen.android.lib.base.webview.model.Callback;
import cn.prilafen.android.lib.base.webview.model.ClipBoard;
import cn.prilafen.android.lib.base.webview.model.DataJsCallback;
import cn.prilafen.android.lib.base.webview.model.DeviceInfo;
import cn.prilafen.android.lib.base.webview.model.DownloadInfo;
import cn.prilafen.android.lib.base.webview.model.JsAlert;
import cn.prilafen.android.lib.base.webview.model.JsConfirm;
import cn.prilafen.android.lib.base.webview.model.JsToast;
import cn.prilafen.android.lib.base.webview.model.LeftButton;
import cn.prilafen.android.lib.base.webview.model.LocationInfo;
import cn.prilafen.android.lib.base.webview.model.MemberInfo;
import cn.prilafen.android.lib.base.webview.model.PickPic;
import cn.prilafen.android.lib.base.webview.model.RightButton;
import cn.prilafen.android.lib.base.webview.model.ShareQRCode;
import cn.prilafen.android.lib.base.webview.model.SignCallback;
import cn.prilafen.android.lib.base.webview.model.SignInput;
import cn.prilafen.android.lib.base.webview.model.UserInfoJsCallback;
import cn.prilafen.android.lib.base.webview.model.UserInfoReq;
import cn.prilafen.android.lib.base.webview.model.VersionInfo;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheCallback;
import cn.prilafen.android.lib.base.webview.model.WebviewCacheReq;
import cn.prilafen.android.lib.base.webview.model.WxMiniPageInfo;
import cn.prilafen.android.lib.base.webview.module.BFDefaultModule;
import cn.prilafen.android.event.notice.CommonInfo;
import cn.prilafen.android.event.notice.EventJson;

import com.prilafen.app.photoselect_library.activity.ImagePickerActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BFBaseWebviewFragment extends CommonBaseWebviewFragment
        implements LocationCallback, TitleMenuDialogFragment.OnShareSelectedListener {

    /**
     * requestLocation treats holding either of these permissions as enough to read location, and
     * requests both together when it has to ask.
     */
    protected static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * Holds the location request that waits for a fresh fix after the user grants location
     * permission; it is set only on that path in requestLocation.
     */
    protected UserInfoReq pendingUserInfoReq;

    /**
     * title
     */
    protected TitleDialogHandler titleHandler = new TitleDialogHandler(this);
    /**
     * Receives the JsApiBridge's messages; ActionHandler.dispatchAction maps each what code to a
     * fragment method.
     */
    protected ActionHandler actionHandler = new ActionHandler(this);
    /**
     * Carries picked-image results from the background decoding task in onActivityResult back
     * through message 901.
     */
    protected PickResultHandler pickHandler = new PickResultHandler(this);
    /**
     * Longest-side limit handed to ImageUtils.scaleBitmap for picked images; pickPic sets it only
     * for multi-select requests and sendPickResult resets it to 0.
     */
    protected int maxPicRes;

    /**
     * Sends the result to the callback stored by pickPic, then clears that name and maxPicRes so
     * the next pick starts fresh, and hides the loading shown in onActivityResult.
     */
    protected void sendPickResult(BFBridge2Callback callback) {
        getWebView().callJsWithObject(jsCallbackName, callback);
        jsCallbackName = null;
        maxPicRes = 0;
        hideLoading();
    }

    @Override
    protected void initData2() {
        super.initData2();
        // Without arguments, url and activity stay unset and the page has nothing to load.
        if (getArguments() == null) {
            return;
        }
        url = getArguments().getString("h5_url");
        activity = getActivity();

    }

    /**
     * 刷新监听
     */
    @Override
    protected RefreshListenerAdapter createRefreshListener() {
        // Pull-to-refresh first asks the page through BFBridge.onRefresh; an empty result or the
        // string "null" makes the fragment reload the page itself, while any other value only
        // stops the refresh animation.
        return new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                webView.callJsWithCallback("BFBridge.onRefresh", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        String s = (String) value;
                        if (TextUtils.isEmpty(s) || "null".equals(s)) {
                            reloadPage();
                        } else {
                            BFBaseWebviewFragment.this.refreshLayout.finishRefresh();
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // launchCamera does nothing in this class, so this call only has an effect in subclasses
        // that override it.
        launchCamera(true);
    }

    @Override
    protected RefreshHeader createRefreshHeader() {
        return new FishPullDownView(activity);
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        // The second argument of each call is the global name pages use to reach the bridge;
        // JsApiBridge gets actionHandler so its calls become ActionHandler messages.
        webView.addJavascriptInterface(new TitleJsInterface(), "h5_js_value");
        webView.addJavascriptInterface(new DialogJsInterface(), "h5_js_dialog");
        webView.addJavascriptInterface(new JsApiBridge(actionHandler, webView), "BFBridge");

    }

    /**
     * 恢复
     */
    @Override
    protected void onResumeHook() {
        // Resume is announced through bfResume and through both bridge objects, so pages using
        // either BFBridge or BFBridge2 receive it.
        if (webView != null) {
            webView.callJs("bfResume");
            LogUtils.debug("BFBaseWebviewFragment", "BFBridge.onAppear");
            webView.callJs("BFBridge.onAppear");
            webView.callJs("BFBridge2.onAppear");
        }
    }


    @Override
    public void onStop() {
        // Mirrors onResumeHook, sending the disappear event to both bridge objects.
        super.onStop();
        if (webView != null) {
            webView.callJs("BFBridge.onDisappear");
            webView.callJs("BFBridge2.onDisappear");
        }
    }

    /**
     * 本地事件
     */
    @Subscribe(sticky = true)
    public void onBaseEvent(LibBaseEvent event) {
        // Share results arrive as sticky events, so one can still be delivered after this
        // subscriber registers; removing it first stops the same result from being delivered again
        // on a later registration. It goes to the callback stored by shareWithEvent or
        // shareViaKit.
        if (webView != null && event instanceof LibShareResultEvent) {
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
            LibShareResultEvent shareResultEvent = (LibShareResultEvent) event;
            webView.callJsWithObject(jsCallbackName, shareResultEvent);
        }
    }

    @Override
    protected WebChromeClient createChromeClient() {
        return new BridgeChromeClient();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new BridgeWebViewClient();
    }


    /**
     * shareWithEvent calls this with the page's shareScene as the channel.
     */
    public abstract void dispatchShare(int channel, BFShareInfo shareMap);

    public void launchCamera(boolean val) {

    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Empty here, so navigateBackOrExit does nothing on the first history entry unless a subclass
     * overrides this.
     */
    public void exitPage() {

    }

    @Override
    protected String getLoadingImageUrl() {
        return "file:///android_asset/bg_webview_loading.gif";
    }

    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    /**
     * Set to the DownloadManager singleton on the first downloadVideo call.
     */
    private DownloadManager downloader;

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the field is nulled so the null
        // checks in onStop and the handlers skip calls that arrive afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 业务方显示警告信息
     */
    private void showH5Dialog(final BFBaseWebviewFragment fragment, final LibH5DialogInfo h5DialogInfo) {
        // Returns quietly when there is no info or the activity is gone; the state is checked
        // again just before show.
        if (h5DialogInfo == null || getActivity() == null || getActivity().isFinishing())
            return;

        boolean showTitle = !TextUtils.isEmpty(h5DialogInfo.title);
        final AlertDialogHelper helper = new AlertDialogHelper(activity,
                h5DialogInfo.content, showTitle, h5DialogInfo.cancelString,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onCancel() {
                        // If a protocol is given, cancelling routes to it and finishes the current
                        // activity; otherwise it only calls isBackIntercepted, which returns false
                        // in this class.
                        if (TextUtils.isEmpty(h5DialogInfo.protocol)) {
                            fragment.isBackIntercepted();
                        } else {
                            PageRouter.route(activity, h5DialogInfo.protocol);
                            activity.finish();
                        }
                    }
                }, !TextUtils.isEmpty(h5DialogInfo.okString), h5DialogInfo.okString, false);
        helper.setTitle(h5DialogInfo.title);
        if (getActivity() != null && !getActivity().isFinishing())
            helper.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // These two request codes are handed to the QQ SDK's result entry point with the shared
        // share listener; they never reach the image handling below.
        if (requestCode == 11101 || requestCode == 10102) {
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, QQSdkShare.listenerHelper);
        } else if (resultCode == -1 && requestCode == 2) {
            showLoading();
            // Decoding and Base64 encoding run on a background task; the result returns through
            // pickHandler so sendPickResult calls into the WebView from the handler.
            ThreadUtils.execute(new ThreadUtils.BackgroundTask() {
                @Override
                public void run() {
                    super.run();
                    BFBridge2Callback callback = new BFBridge2Callback();
                    callback.success = 1;
                    try {
                        List<LocalMedia> images = (List<LocalMedia>) data.getSerializableExtra("select_image_paths");
                        List<String> results = new ArrayList<>();
                        // Null entries and files that do not decode are skipped without failing
                        // the batch. For example, three picked images with one unreadable file
                        // give success 1 with two Base64 strings in data.
                        if (images != null && !images.isEmpty()) {
                            for (LocalMedia item : images) {
                                if (item == null) {
                                    continue;
                                }
                                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(item.getPath());
                                if (bitmap == null || bitmap.isRecycled()) {
                                    continue;
                                }
                                String result = ImageUtils.bitmapToBase64(
                                        ImageUtils.scaleBitmap(bitmap, maxPicRes));
                                results.add(result);
                                // The decoded source bitmap is recycled after encoding so a
                                // multi-image batch does not hold every full-size bitmap at once.
                                bitmap.recycle();
                            }
                        }
                        callback.data = results;
                    } catch (RuntimeException ex) {
                        // Any runtime failure reports success 0 and leaves data unset; the result
                        // is still posted, so the loading is hidden either way.
                        callback.success = 0;
                    }
                    Message msg = pickHandler.obtainMessage();
                    msg.what = 901;
                    msg.obj = callback;
                    pickHandler.sendMessage(msg);
                }
            });
        } else {
            // Other requests, such as the file chooser's, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setTrackPageId(String pageId) {
        // Only hosts that are a CommonBaseActivity get the page id; message 1040 is ignored
        // otherwise.
        if (activity != null && activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).setmTrackPageID(pageId);
        }
    }

    private void openMiniProgram(WxMiniPageInfo pageMap) {
        ShareDispatcher shareDispatcher = new ShareDispatcher(activity);
        shareDispatcher.shareMiniPage(0, pageMap);
    }

    /**
     * Copies the QR code and logo geometry into a BFShareInfo. content becomes shareWebUrl and
     * baseImage becomes shareImageUrl. The manager's listener returns the composed bitmap to
     * qrCode.callback as Base64 with success 1.
     */
    public void shareQrCode(final ShareQRCode qrCode) {
        showLoading();
        ShareQRCodeManager.ShareDownloadListener listener = new ShareQRCodeManager.ShareDownloadListener() {
            @Override
            public void imageDownload(Bitmap bitMap, int shareWay, int resultCode) {
                hideLoading();
                String encodedString = BitmapUtils.bitmapToBase64(bitMap);
                DataJsCallback dataJsCallback = new DataJsCallback();
                dataJsCallback.success = 1;
                dataJsCallback.data = encodedString;
                webView.callJsWithObject(qrCode.callback, dataJsCallback);
            }
        };
        BFShareInfo bfShareInfo = new BFShareInfo();
        bfShareInfo.qrCodeLogoSize = qrCode.qrCodeLogoSize;
        bfShareInfo.qrCodeLogo = qrCode.qrCodeLogo;
        bfShareInfo.qrCodeLogoX = qrCode.qrCodeLogoX;
        bfShareInfo.qrCodeLogoY = qrCode.qrCodeLogoY;

        bfShareInfo.shareWebUrl = qrCode.content;
        bfShareInfo.shareImageUrl = qrCode.baseImage;
        bfShareInfo.qrCodeX = qrCode.qrCodeX;
        bfShareInfo.qrCodeY = qrCode.qrCodeY;
        bfShareInfo.qrCodeSize = qrCode.qrCodeSize;
        ShareQRCodeManager.getInstance().shareQRCode(bfShareInfo, 0, listener);
    }

    @Override
    public void goBack2() {
        // Unlike navigateBackOrExit, reaching the first history entry finishes the activity here
        // instead of calling exitPage.
        if (webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            if (getWebviewActivity() != null) {
                // After stepping back the page has history behind it, so the activity is told to
                // show its close control.
                getWebviewActivity().updateCloseVisibility(true);
            }
        } else {
            activity.finish();
        }
    }

    public void takePic(final TakePicParam param) {
        String route = "prilafen://hybrid/action/common/takePic";
        // With parameters, the route becomes takePic?parameters= followed by the JSON of param; if
        // serialization throws, the bare route is used and the picture page opens without
        // parameters.
        try {
            route = param != null ? String.format("%s?parameters=%s", route, JsonUtils.toJson(param)) : route;
        } catch (RuntimeException e) {
            // ignored
        }
        PageRouter.route(activity, route, new PageCompletionListener() {
            @Override
            public void onPageComplete(Object o) {
                handlePicture((Bitmap) o);
            }

            private void handlePicture(Bitmap bitmap) {
                // The page only gets an answer when it supplied a callback name; a null or
                // recycled bitmap reports success 0, and a good one is sent as Base64 and then
                // recycled.
                if (param != null && !TextUtils.isEmpty(param.callback)) {
                    DataJsCallback callback = new DataJsCallback();
                    if (bitmap == null || bitmap.isRecycled()) {
                        callback.success = 0;
                    } else {
                        callback.success = 1;
                        callback.data = FileUtils.bitmapToBase64(bitmap);
                        bitmap.recycle();
                    }
                    getWebView().callJsWithObject(param.callback, callback);
                }
            }
        });
    }

    public void pickPic(PickPic pic) {
        // The defaults allow exactly one image with no minimum; maxCount, minCount and maxRes from
        // the page apply only when allowMultiple is set.
        int maxCount = 1;
        int minCount = 0;
        if (pic != null && pic.allowMultiple) {
            maxCount = pic.maxCount;
            minCount = pic.minCount;
            this.maxPicRes = pic.maxRes;
        }
        // The callback name is kept in jsCallbackName because the result arrives later through
        // onActivityResult and sendPickResult; a null request stores an empty name.
        jsCallbackName = pic != null ? pic.callback : "";
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("image_picker_picture_min_count", minCount);
        bundle.putInt("image_picker_picture_count", maxCount);
        bundle.putInt("image_picker_picture_column", 4);
        bundle.putBoolean("use_raw_image_visible", false);
        bundle.putString("image_picker_but_name", "完成");
        intent.putExtras(bundle);
        // Request code 2 is the value onActivityResult matches to decode the selection.
        startActivityForResult(intent, 2);
    }

    public void hideLoadingView() {
        // Hides only the loading image view, unlike hideLoading, which message 1005 uses.
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    public void notifyPageComplete(Object o) {
        // Forwards the page's result object to the completion listener held by the hosting webview
        // activity; it is dropped when there is no such activity or listener.
        if (getWebviewActivity() != null && getWebviewActivity().mPageCompletion != null) {
            getWebviewActivity().mPageCompletion.onPageComplete(o);
        }
    }

    @RequiresApi(api = 21)
    public void downloadVideo(final DownloadInfo info) {
        if (info == null) {
            return;
        }
        // The file name comes from the video URL, and the target is that name inside the public
        // DCIM directory.
        Uri baiduUri = Uri.parse(info.videoUrl);
        String downloadFileName = FileNameUtils.getFileName(info.videoUrl);
        File[] mediaArray = BaseConfig.getAppContext().getExternalMediaDirs();
        // Returns without calling back to the page when no external media directory is reported.
        if (mediaArray.length == 0) {
            return;
        }
        Uri myDownloadDir = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + File.separator + downloadFileName);
        final File myFile = new File(myDownloadDir.getPath());
        // An existing file with the same name is deleted first so the download writes to a fresh
        // file.
        if (myFile.exists()) {
            myFile.delete();
        }
        DownloadTask task = new DownloadTask.DownloadRequestBuilder().setUrl(baiduUri.toString())
                .setDestination(myDownloadDir.getPath())
                .setListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String path) {
                        if (BaseConfig.isReady()) {
                            PromptUtils.showToast(BaseConfig.getAppContext(), "文件下载成功：" + myDownloadDir);
                        }

                        // A completed download is registered in MediaStore as a video, with the
                        // current time as date taken, before the page hears success 1.
                        saveToMediaStore(BaseConfig.getAppContext(), true, myFile, 0);
                        BaseJsCallback callback = new BaseJsCallback();
                        callback.success = 1;
                        webView.callJsWithObject(info.callback, callback);
                    }

                    @Override
                    public void onDownloadFailed(DownloadError error) {
                        // A failure shows the error message when there is one and reports success
                        // 0 to the same callback.
                        String str = error.message;
                        if (str != null && BaseConfig.isReady()) {
                            PromptUtils.showToast(BaseConfig.getAppContext(), str);
                        }
                        BaseJsCallback callback = new BaseJsCallback();
                        callback.success = 0;
                        webView.callJsWithObject(info.callback, callback);
                    }

                    @Override
                    public void onDownloadProgress(int percentageProgress) {
                        // Progress toasts appear only at these exact percentages; for example 50
                        // shows a toast while 51 shows nothing, so progress that skips a listed
                        // value shows fewer toasts.
                        if (BaseConfig.isReady() &&
                                (percentageProgress == 0 || percentageProgress == 10
                                        || percentageProgress == 50 || percentageProgress == 90
                                        || percentageProgress == 99)) {
                            PromptUtils.showToast(BaseConfig.getAppContext(), "已下载：" + percentageProgress);
                        }
                    }
                }).build();
        downloader = DownloadManager.getInstance();
        downloader.addTask(task);
    }

    /**
     * A dataTaken of 0 means now. Images get orientation 0 and image/jpeg, while videos take their
     * MIME type from the file extension. The row goes into the Video or Images external table, and
     * the returned Uri is not used.
     */
    public static void saveToMediaStore(Context context, boolean isMp4, File mediaFile, long dataTaken) {
        ContentResolver resolver = context.getContentResolver();
        long dateTaken = dataTaken;
        if (dateTaken == 0) {
            dateTaken = System.currentTimeMillis();
        }
        ContentValues mediaContentValues = new ContentValues();
        mediaContentValues.put(MediaStore.Files.FileColumns.TITLE, mediaFile.getName());
        mediaContentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, mediaFile.getName());
        mediaContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        mediaContentValues.put(MediaStore.Files.FileColumns.DATE_MODIFIED, System.currentTimeMillis());
        mediaContentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis());
        if (!isMp4) {
            mediaContentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        }
        mediaContentValues.put(MediaStore.MediaColumns.DATA, mediaFile.getAbsolutePath());
        mediaContentValues.put(MediaStore.MediaColumns.SIZE, mediaFile.length());
        mediaContentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, isMp4 ? getMimeType(mediaFile.getPath()) : "image/jpeg");
        resolver.insert(isMp4 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaContentValues);
    }

    private static String getMimeType(String videoPath) {
        // Suffixes are matched case-insensitively, so clip.3GP gives video/3gp, while any other
        // extension, such as mov, falls back to video/mp4.
        String path = videoPath.toLowerCase();
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (path.endsWith("3gp")) {
            return "video/3gp";
        }
        //default
        return "video/mp4";
    }

    /**
     * Turns bridge messages into fragment calls by what code, using the fragment reference held by
     * BaseHandler.
     */
    private static class ActionHandler extends BaseHandler<BFBaseWebviewFragment> {

        public ActionHandler(BFBaseWebviewFragment fragment) {
            super(fragment);
        }

        @Override
        public void handle(BFBaseWebviewFragment fragment, Message msg) {
            dispatchAction(fragment, msg);
        }

        public void dispatchAction(BFBaseWebviewFragment webViewFragment, Message msg) {
            // Messages that arrive after onDestroy has nulled the WebView are dropped, so no page
            // callback runs on a destroyed view.
            if (msg == null || webViewFragment == null || webViewFragment.getWebView() == null) {
                // ignore
                return;
            }
            // Codes not listed here are ignored; each case casts msg.obj to the type the sender
            // packed for that code.
            switch (msg.what) {
                // 1004 stores the button type in retryCount and shows the loading dialog, through
                // applyLeftButton.
                case 1004:
                    webViewFragment.applyLeftButton((LeftButton) msg.obj);
                    break;
                case 1009:
                    RightButton rightButton = (RightButton) msg.obj;
                    if (webViewFragment.getWebviewActivity() != null) {
                        webViewFragment.getWebviewActivity().onEventReceived(rightButton);
                    }
                    break;
                case 1008: {
                    LeftButton leftButton = (LeftButton) msg.obj;
                    if (webViewFragment.getWebviewActivity() != null) {
                        // The back button is shown only when the left button type is 1; any other
                        // type hides it.
                        webViewFragment.getWebviewActivity().setBackVisible(leftButton.type == 1);
                    }
                }
                break;
                case 1010:
                    webViewFragment.goBack2();
                    break;
                case 1005:
                    webViewFragment.hideLoading();
                    break;
                case 1011:
                    webViewFragment.shareDefault(msg);
                    break;
                case 1001:
                    webViewFragment.showAlert((JsAlert) msg.obj);
                    break;
                case 1002:
                    webViewFragment.showConfirm((JsConfirm) msg.obj);
                    break;
                case 1003:
                    webViewFragment.showToast((JsToast) msg.obj);
                    break;
                case 1018:
                    webViewFragment.signData((SignInput) msg.obj);
                    break;
                case 1020:
                    webViewFragment.sendUserInfo((UserInfoReq) msg.obj);
                    break;
                case 1019:
                    webViewFragment.showAuthorize((Authorize) msg.obj);
                    break;
                case 1021:
                    webViewFragment.requestLocation((UserInfoReq) msg.obj);
                    break;
                case 1022:
                    webViewFragment.sendVersion((UserInfoReq) msg.obj);
                    break;
                case 1023:
                    webViewFragment.sendDeviceInfo((UserInfoReq) msg.obj);
                    break;
                case 1013:
                    webViewFragment.shareViaKit(msg);
                    break;
                case 1014:
                    webViewFragment.copyToClipboard(msg);
                    break;
                case 1012:
                    webViewFragment.shareWithEvent(msg);
                    break;
                case 1024:
                    webViewFragment.callMethod(msg);
                    break;
                case 1025:
                    // 1025 finishes the host activity directly, without going through web history.
                    webViewFragment.activity.finish();
                    break;
                case 1026:
                    webViewFragment.sendMemberInfo((UserInfoReq) msg.obj);
                    break;
                case 1027:
                    webViewFragment.sendExtraInfo((UserInfoReq) msg.obj);
                    break;
                // 1028 to 1031 share the cache methods; action 1 selects the in-memory cache and
                // action 0 the persistent preferences.
                case 1028:
                    webViewFragment.writeCache((WebviewCacheReq) msg.obj, 1);
                    break;
                case 1029:
                    webViewFragment.readCache((WebviewCacheCallback) msg.obj, 1);
                    break;
                case 1030:
                    webViewFragment.writeCache((WebviewCacheReq) msg.obj, 0);
                    break;
                case 1031:
                    webViewFragment.readCache((WebviewCacheCallback) msg.obj, 0);
                    break;
                case 1015:
                    webViewFragment.readClipboard(msg);
                    break;
                case 1032:
                    // The page asks to go back or exit only when it sends true; false is ignored.
                    if ((Boolean) msg.obj) {
                        webViewFragment.navigateBackOrExit();
                    }
                    break;
                case 1033:
                    webViewFragment.shareQrCode((ShareQRCode) msg.obj);
                    break;
                case 1034: {
                    // Lets the page switch pull-to-refresh on or off at run time, overriding
                    // isRefreshEnabled.
                    webViewFragment.refreshLayout.setEnableRefresh((Boolean) msg.obj);
                    break;
                }
                case 1017: {
                    LoginFacade.login(webViewFragment.activity);
                    break;
                }
                case 1035:
                    webViewFragment.takePic((TakePicParam) msg.obj);
                    break;
                case 1036: {
                    webViewFragment.pickPic((PickPic) msg.obj);
                    break;
                }
                case 1037:
                    webViewFragment.hideLoadingView();
                    break;
                case 1038: {
                    webViewFragment.notifyPageComplete(msg.obj);
                    break;
                }
                case 1039: {
                    webViewFragment.downloadVideo((DownloadInfo) msg.obj);
                    break;
                }
                case 1040: {
                    String pageId = (String) msg.obj;
                    webViewFragment.setTrackPageId(pageId);
                    break;
                }
                case 1042:
                    webViewFragment.openMiniProgram((WxMiniPageInfo) msg.obj);
                    break;
            }
        }
    }

    @Deprecated
    private final class TitleJsInterface {
        /**
         * The page passes a new title; message 1 makes TitleDialogHandler set it on the webview
         * activity.
         */
        @JavascriptInterface
        public void onTitleValue(String value) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = value;
            titleHandler.sendMessage(msg);
        }
    }

    /**
     * 展示h5警告信息
     */
    @Deprecated
    private final class DialogJsInterface {
        /**
         * This overload and the next both post message 2 to titleHandler; this one leaves protocol
         * unset, so cancelling the dialog does not route anywhere.
         */
        @JavascriptInterface
        public void onShowDialogEvent(boolean needShowDialog, String title, String content, String okString, String cancelString) {

            LibH5DialogInfo h5DialogInfo = new LibH5DialogInfo();
            h5DialogInfo.needShowDialog = needShowDialog;
            h5DialogInfo.title = title;
            h5DialogInfo.content = content;
            h5DialogInfo.okString = okString;
            h5DialogInfo.cancelString = cancelString;

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = h5DialogInfo;
            titleHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void onShowDialogEvent(boolean needShowDialog, String title, String content, String okString, String cancelString, String protocol) {

            LibH5DialogInfo h5DialogInfo = new LibH5DialogInfo();
            h5DialogInfo.needShowDialog = needShowDialog;
            h5DialogInfo.title = title;
            h5DialogInfo.content = content;
            h5DialogInfo.okString = okString;
            h5DialogInfo.cancelString = cancelString;
            h5DialogInfo.protocol = protocol;

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = h5DialogInfo;
            titleHandler.sendMessage(msg);
        }
    }

    /**
     * Handles the older title and dialog messages posted from TitleJsInterface and
     * DialogJsInterface.
     */
    private static class TitleDialogHandler extends BaseHandler<BFBaseWebviewFragment> {

        TitleDialogHandler(BFBaseWebviewFragment fragment) {
            super(fragment);
        }

        @Override
        public void handle(BFBaseWebviewFragment fragment, Message msg) {
            dispatchTitleDialog(fragment, msg);
        }

        public void dispatchTitleDialog(BFBaseWebviewFragment webViewFragment, Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.obj == null) {
                return;
            }
            if (webViewFragment == null) {
                return;
            }
            // An empty value is dropped, so an empty title leaves the current one in place.
            if (TextUtils.isEmpty(msg.obj.toString())) {
                return;
            }
            if (msg.what == 1) {
                CommonBaseWebviewActivity webviewActivity = webViewFragment.getWebviewActivity();
                if (webviewActivity != null) {
                    webviewActivity.setPageTitle(msg.obj.toString());
                }
            } else if (msg.what == 2) {
                // The dialog is shown only for a LibH5DialogInfo with needShowDialog set;
                // otherwise isBackIntercepted is called instead.
                if (msg.obj instanceof LibH5DialogInfo) {
                    LibH5DialogInfo h5DialogInfo = (LibH5DialogInfo) msg.obj;
                    if (h5DialogInfo != null && h5DialogInfo.needShowDialog) {
                        webViewFragment.showH5Dialog(webViewFragment, (LibH5DialogInfo) msg.obj);
                    } else {
                        webViewFragment.isBackIntercepted();
                    }
                } else {
                    webViewFragment.isBackIntercepted();
                }
            }
        }
    }

    /**
     * Both error callbacks log and report the WebView's current URL plus the error description;
     * the first one is the API 23 variant that receives a WebResourceRequest.
     */
    public class BridgeWebViewClient extends BaseWebViewClient {

        protected BridgeWebViewClient() {
            super();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            StringBuffer errMsg = new StringBuffer();
            errMsg.append(webView.getUrl()).append(" ");
            if (error != null) {
                errMsg.append(error.getDescription());
            }
            LogUtils.debug("BFBaseWebviewFragment", "webview receive error:" + errMsg.toString());
            ErrorReporter.getInstance().report(errMsg.toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String errMsg = webView.getUrl() + " " + description;
            LogUtils.debug("BFBaseWebviewFragment", "webview receive error:" + errMsg);
            ErrorReporter.getInstance().report(errMsg);
        }
    }

    public class BridgeChromeClient extends FileChooserChromeClient {

        protected BridgeChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // onProgressChanged fires repeatedly while loading, and the typeof guards make every
            // injection after the first one do nothing.
            super.onProgressChanged(webView, progress);
            // BFBridge.baseInfo is injected at any progress, but only when the current URL passes
            // authorization level 2.
            if (BFBaseWebviewFragment.this.webView != null && WebviewAuthUtils.checkAuthorized("",
                    BFBaseWebviewFragment.this.webView.getUrl(), 2)) {
                BFBaseWebviewFragment.this.webView.evaluateScript("if(window.BFBridge && typeof window.BFBridge.baseInfo==='undefined'){window.BFBridge.baseInfo=" + BaseParamsUtils.getBaseParamsEncoded() + "}");
            }
            // The BFBridge2 env and static objects are injected once progress reaches 15. For
            // example, at progress 10 only the baseInfo injection is attempted, and from 15 on all
            // three are.
            if (progress >= 15 && BFBaseWebviewFragment.this.webView != null) {
                BFBaseWebviewFragment.this.webView.evaluateScript("if(window.BFBridge2 && typeof window.BFBridge2.env==='undefined'){window.BFBridge2.env = " + WebviewEnv.getInstantce().toString() + "}" + "if(window.BFBridge2 && typeof window.BFBridge2.static==='undefined'){window.BFBridge2.static=" + DomainRouteMap.getInstance().toString() + "}");
            }
        }
    }

    protected CommonBaseWebviewActivity getWebviewActivity() {
        // Returns null when the host is any other activity, which is why callers check before
        // using it.
        if (activity != null && activity instanceof CommonBaseWebviewActivity) {
            return (CommonBaseWebviewActivity) activity;
        }
        return null;
    }

    /**
     * Delivers the picked images back to the page.
     */
    protected static class PickResultHandler extends BaseHandler<BFBaseWebviewFragment> {

        public PickResultHandler(BFBaseWebviewFragment fragment) {
            super(fragment);
        }

        @Override
        public void handle(BFBaseWebviewFragment fragment, Message msg) {
            dispatchPickResult(fragment, msg);
        }

        /**
         * Results are dropped when the fragment or its WebView is gone; only code 901 is handled.
         */
        public void dispatchPickResult(BFBaseWebviewFragment fragment, Message msg) {
            if (msg == null) {
                return;
            }
            if (fragment == null) {
                return;
            }
            if (fragment.getWebView() == null) {
                return;
            }
            if (msg.what == 901) {
                fragment.sendPickResult((BFBridge2Callback) msg.obj);
            }
        }
    }

    /**
     * -----------------------js callback-------------------------------------
     */
    public void showConfirm(final JsConfirm confirmMap) {
        // The confirm action always runs on confirm, while the cancel action runs only when the
        // page supplied one, and the title is set only when non-empty.
        boolean showTitle = !TextUtils.isEmpty(confirmMap.title);
        final AlertDialogHelper helper = new AlertDialogHelper(activity,
                confirmMap.message, showTitle, confirmMap.confirm,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {
                        webView.callJs(confirmMap.confirmAction);
                    }

                    @Override
                    public void onCancel() {
                        if (!TextUtils.isEmpty(confirmMap.cancelAction)) {
                            webView.callJs(confirmMap.cancelAction);
                        }
                    }
                }, true, confirmMap.cancel, false);
        if (showTitle) {
            helper.setTitle(confirmMap.title);
        }
        helper.show();
    }

    public void showToast(JsToast toast) {
        // A duration above 1 gives a long toast, so 2 is long while 0 or 1 is short.
        if (toast.duration > 1) {
            PromptUtils.showLongToast(activity, toast.message);
        } else {
            PromptUtils.showToast(activity, toast.message);
        }
    }

    /**
     * 分享
     */
    public void shareDefault(Message msg) {
        // Behaves exactly like shareWithEvent, so messages 1011 and 1012 share the same way.
        shareWithEvent(msg);
    }

    public void shareWithEvent(Message msg) {
        BFShareInfo bfShareInfo = (BFShareInfo) msg.obj;
        // The share image URL is passed through WebviewAuthUtils.safeString along with the page
        // URL before sharing.
        bfShareInfo.shareImageUrl = WebviewAuthUtils.safeString(bfShareInfo.shareImageUrl, webView.getUrl());
        dispatchShare(bfShareInfo.shareScene, bfShareInfo);
        ActivityHelper.getInstance(activity).trackEvent(bfShareInfo.shareEventId, bfShareInfo.shareEventName);
        // The callback name is stored for onBaseEvent, which sends the share result event to it.
        jsCallbackName = bfShareInfo.callback;
    }

    public void shareViaKit(Message msg) {
        BFShareInfo bfShareInfo = (BFShareInfo) msg.obj;
        bfShareInfo.shareImageUrl = WebviewAuthUtils.safeString(bfShareInfo.shareImageUrl, webView.getUrl());
        // Same as shareWithEvent, except the share goes through ShareUtils rather than the
        // subclass's dispatchShare.
        ShareUtils.share(activity, bfShareInfo);
        ActivityHelper.getInstance(activity).trackEvent(bfShareInfo.shareEventId, bfShareInfo.shareEventName);
        jsCallbackName = bfShareInfo.callback;
    }

    public void copyToClipboard(Message msg) {
        ClipBoard clipBoard = (ClipBoard) msg.obj;
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        //noinspection deprecation
        cmb.setText(clipBoard.data);
        webView.callJs(clipBoard.callback);
    }

    public void readClipboard(Message msg) {
        Callback callback = (Callback) msg.obj;
        // Reading the clipboard requires authorization level 2 for the current URL; otherwise the
        // page gets no callback at all.
        if (!checkPermission("", 2)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        DataJsCallback clipboardCallback = new DataJsCallback();

        //noinspection deprecation
        clipboardCallback.data = cmb.getText() == null ? "" : cmb.getText().toString();
        clipboardCallback.success = 1;
        webView.callJsWithObject(callback.callback, clipboardCallback);
    }

    // 警告弹窗
    public void showAlert(final JsAlert alertMap) {
        // A single-button dialog with no cancel action; only confirmAction is run.
        boolean showTitle = !TextUtils.isEmpty(alertMap.title);
        final AlertDialogHelper helper = new AlertDialogHelper(activity,
                alertMap.message, showTitle, alertMap.confirm,
                new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {
                        webView.callJs(alertMap.confirmAction);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false, "", false);
        if (showTitle) {
            helper.setTitle(alertMap.title);
        }
        helper.show();
    }

    //js接口
    public void requestLocation(final UserInfoReq api) {
        if (api == null) {
            return;
        }
        boolean unAuth = true;
        // Holding either coarse or fine location counts as authorized, and then the cached
        // location is sent at once.
        for (String permission : locationPermissions) {
            if (PermissionHelper.hasPermission(activity, permission)) {
                unAuth = false;
                break;
            }
        }
        if (!unAuth) {
            sendLocation(api);
        } else {
            // With askAllow 1 the user is asked. On grant, the request is parked in
            // pendingUserInfoReq and multi-mode location starts, so the answer comes later through
            // the location callback. On denial the cached values are sent anyway.
            if (api.askAllow == 1) {
                PermissionHelper.requestPermissions(activity, locationPermissions, new PermissionHelper.PermissionCallback() {
                    // Only the three-argument callback below acts on the result; this overload is
                    // left empty.
                    @Override
                    public void onPermissionRequest(boolean granted, String reason) {
                    }

                    @Override
                    public void onPermissionRequest(boolean granted, @NonNull String[] requestQueue, int[] granted1) {
                        if (granted) {
                            BFBaseWebviewFragment.this.pendingUserInfoReq = api;
                            LocationServiceHolder.getInstance().register(BFBaseWebviewFragment.this, true);
                            LocationServiceHolder.getInstance().startLocation(LocationMode.MULTY, activity);
                        } else {
                            sendLocation(api);
                        }
                    }
                });
            } else {
                sendLocation(api);
            }
        }
    }

    private void sendLocation(UserInfoReq api) {
        if (api == null) {
            return;
        }
        LocationInfo locationInfo = new LocationInfo();
        // All fields come from LocationCache, so the page receives whatever was last cached, not a
        // fresh fix.
        locationInfo.latitude = LocationCache.getLatitude();
        locationInfo.longitude = LocationCache.getLongitude();
        locationInfo.city = LocationCache.getCity();
        locationInfo.province = LocationCache.getProvince();
        locationInfo.district = LocationCache.getDistrict();
        locationInfo.cityCode = LocationCache.getCityCode();
        locationInfo.districtCode = LocationCache.getDistrictCode();
        locationInfo.adCode = LocationCache.getAdCode();
        webView.callJsWithObject(api.callback, locationInfo);
    }

    /**
     * Passes when the URL is authorized at the given level or when WebviewAuthUtils accepts the
     * URL as valid.
     */
    private boolean checkAccess(String appID, int authorization) {
        if (checkPermission(appID, authorization)) {
            return true;
        }
        if (WebviewAuthUtils.isUrlValid(webView.getUrl())) {
            return true;
        }
        return false;
    }

    private boolean checkPermission(String appID, int authorization) {
        // Checks the current page URL against an authorization level; this class uses 1 for member
        // info, 2 for signing, clipboard, extra info and device ids, and 4 for user info.
        return WebviewAuthUtils.checkAuthorized(appID, webView.getUrl(), authorization);
    }

    public void signData(SignInput signInput) {
        // Unauthorized pages get no callback, not a failure result.
        if (!checkPermission("", 2)) {
            return;
        }
        SignCallback signCallback = new SignCallback();
        signCallback.success = 1;
        signCallback.sign = buildSign(signInput.data, signInput.type);
        webView.callJsWithObject(signInput.callback, signCallback);
    }

    private String buildSign(String data, int type) {
        HashMap<String, String> map = new HashMap<>();
        // The page's JSON becomes the map to sign, and a millisecond timestamp is then added,
        // replacing any timestamp key the page sent. For example, {"a":"1"} is signed as a plus
        // timestamp, so two calls with the same data give different signs.
        map.putAll(JsonUtils.parseJsonToMap(data));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Type 0 signs with the fixed salt string given here, and any other type uses the salt
        // held by SaltManager.
        return SignUtils.sign(map, type == 0 ? "SIGN_SALT_PLACEHOLDER" : SaltManager.getInstance().getSalt());
    }

    public void sendMemberInfo(UserInfoReq api) {
        // Login token, member sign, phone number and share code are returned only at authorization
        // level 1 for the request's app id.
        if (!checkPermission(api.appID, 1)) {
            return;
        }
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.token = LoginFacade.getToken();
        memberInfo.memberSign = LoginFacade.getMemberSign();
        memberInfo.phoneNumber = LoginFacade.getPhoneNumber();
        memberInfo.shareCode = LoginFacade.getShareCode();
        webView.callJsWithObject(api.callback, memberInfo);
    }

    public void sendExtraInfo(UserInfoReq api) {
        if (!checkPermission(api.appID, 2)) {
            return;
        }
        webView.callJsWithObject(api.callback, BaseParamsUtils.buildBaseParams());
    }

    public void sendUserInfo(UserInfoReq api) {
        // Requires authorization level 4 for the app id before avatar and nickname are returned.
        if (!checkPermission(api.appID, 4) || !checkAccess(api.appID, 4)) {
            return;
        }
        UserInfoJsCallback userInfoJsCallback = new UserInfoJsCallback();
        userInfoJsCallback.success = 1;
        userInfoJsCallback.avatarUrl = BaseConfig.getAvatarUrl();
        userInfoJsCallback.nickName = LoginFacade.getNickName();
        webView.callJsWithObject(api.callback, userInfoJsCallback);
    }

    public void sendDeviceInfo(UserInfoReq api) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Model, system version, screen sizes, network type, status bar height, NFC as 1 or 0, and
        // the root flag are always returned.
        deviceInfo.model = Build.MANUFACTURER + " " + Build.MODEL;
        deviceInfo.system = Build.VERSION.RELEASE;
        deviceInfo.screenHeight = BaseConfig.getScreenHeight();
        deviceInfo.screenWidth = BaseConfig.getScreenWidth();
        deviceInfo.networkType = AppUtils.getNetworkType(BaseConfig.getAppContext());
        deviceInfo.statusBarHeight = BaseConfig.getStatusBarHeight();
        deviceInfo.nfc = CommonInfo.hasNfc(BaseConfig.getAppContext()) ? 1 : 0;
        deviceInfo.root = CommonInfo.isRooted();
        // IP address and device identifiers are added only when the URL passes authorization level
        // 2.
        if (checkPermission(api.appID, 2)) {
            deviceInfo.ip = CommonInfo.getIp();
            deviceInfo.normalId = AppUtils.getNormalId(BaseConfig.getAppContext());
            deviceInfo.uniqueId = AppUtils.getUniqueId(BaseConfig.getAppContext());
        }
        webView.callJsWithObject(api.callback, deviceInfo);
    }

    public void sendVersion(UserInfoReq api) {
        // The app version is returned to any page without an authorization check.
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.version = BaseConfig.getAppVersion();
        webView.callJsWithObject(api.callback, versionInfo);
    }

    public void showAuthorize(final Authorize api) {
        final AuthorizeDialogFragment dialog = new AuthorizeDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), api, new AuthorizeDialogFragment.OnAuthorizeListener() {
            @Override
            public void onAuthorized(boolean isAuthorize) {
                // The dialog is dismissed before the page hears the answer, 1 for allowed and 0
                // for refused.
                dialog.dismiss();
                BaseJsCallback authorizeCallback = new BaseJsCallback();
                authorizeCallback.success = isAuthorize ? 1 : 0;
                webView.callJsWithObject(api.callback, authorizeCallback);
            }
        });
    }

    public void callMethod(Message msg) {
        CallMethod callMethod = (CallMethod) msg.obj;
        // Calls the named page function with the page-supplied JSON string as its argument.
        webView.callJsWithString(callMethod.function, callMethod.paramjson);
    }

    /**
     * 返回缓存
     */
    public void readCache(WebviewCacheCallback cacheParam, int action) {
        String callbackMethod = cacheParam.callback;
        WebviewCacheReq cacheResult = new WebviewCacheReq();
        // The key is echoed back so the page can match the value to its request.
        cacheResult.key = cacheParam.key;
        if (action == 1) {
            //mem cache
            if ("LAST_SPM_MEMORY_CACHE".equals(cacheParam.key)) {
                JSONObject spmJson = EventJson.toJson();
                if (spmJson instanceof JSONObject) {
                    cacheResult.value = NBSJSONObjectInstrumentation.toString((JSONObject) spmJson);
                } else {
                    cacheResult.value = spmJson.toString();
                }
            } else {
                // Other memory keys read the static map in BFDefaultModule, which is shared across
                // all fragments; a missing key gives a null value.
                cacheResult.value = BFDefaultModule.mCacheMap.get(cacheParam.key);
            }
        } else if (action == 0) {//app cache
            // Persistent reads default to an empty string, and any action other than 0 or 1 leaves
            // the value null.
            cacheResult.value = PrefsHelper.getInstance(BaseConfig.getAppContext()).getString(cacheParam.key, "");
        }
        // The read still happens without a callback name, but nothing is sent.
        if (TextUtils.isEmpty(callbackMethod)) {
            return;
        }
        webView.callJsWithObject(callbackMethod, cacheResult);
    }


    /**
     * 写入缓存
     */
    public void writeCache(WebviewCacheReq cacheReq, int action) {
        if (action == 1) {//mem
            // Writing this key restores the EventJson context, mirroring the special read in
            // readCache.
            if ("LAST_SPM_MEMORY_CACHE".equals(cacheReq.key)) {
                EventJson.restoreContext(cacheReq.value);
            } else {
                // The memory map outlives this fragment because it is a static field of
                // BFDefaultModule; persistent writes go to PrefsHelper instead.
                BFDefaultModule.mCacheMap.put(cacheReq.key, cacheReq.value);
            }
        } else if (action == 0) {//app cache
            PrefsHelper.getInstance(BaseConfig.getAppContext()).put(cacheReq.key, cacheReq.value);
        }
    }

    public void navigateBackOrExit() {
        if (webView == null) {
            return;
        }
        // Steps back through web history when possible; on the first entry it leaves the decision
        // to exitPage.
        if (webView.canGoBack()) {
            webView.goBack();
            if (getWebviewActivity() != null) {
                getWebviewActivity().updateCloseVisibility(true);
            }
        } else {
            exitPage();
        }
    }

    public FishWebview getWebView() {
        return webView;
    }

    public void applyLeftButton(LeftButton leftButton) {
        // A non-zero button type is stored in retryCount, and a null button or type 0 resets it to
        // 0.
        if (leftButton != null && leftButton.type != 0) {
            retryCount = leftButton.type;
        } else {
            retryCount = 0;
        }
        // The loading dialog is created if needed before it is shown.
        ensureLoadingDialog();
        showLoading();
    }
}
