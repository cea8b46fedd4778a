/*
 * Hosts a web page in a fragment and sends the page's navigations to the app's router. initData2
 * reads the "h5_url" argument and the host activity, and initViews binds the WebView, progress
 * bar, loading image and pull-to-refresh layout. loadData2 then configures the WebView, exposes
 * the JavaScript bridge, installs the clients and loads the page, either at once or on the first
 * visible hint. Uploads form a loop: the chooser client stores the WebView's callback and shows
 * the picture dialog, the camera or picker is started with request code 1, and onActivityResult
 * answers the stored callback. Protected hook methods with plain defaults let subclasses change
 * the loading image, refresh, progress and clients.
 */
package cn.prilafen.android.lib.base.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.WebCookieUtils;
import cn.prilafen.android.lib.base.domain.DomainRuleManager;
import cn.prilafen.android.lib.base.download.WebViewDownloadListener;
import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.router.WebHandler;
import cn.prilafen.android.lib.base.ui.dialog.ChoosePicDialogFragment;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshListenerAdapter;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.utils.ActivityUtils;
import cn.prilafen.android.lib.base.utils.BitmapUtils;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.util.ArrayList;

/**
 * Base fragment that subclasses customise through the hook methods below. It implements the
 * picture dialog's listener so that the dialog reports a photo, a pick or a dismissal back here.
 */
public class CommonBaseWebviewFragment extends CommonnBaseFragment implements ChoosePicDialogFragment.OnChoosePicListener {

    /**
     * Page address taken from the "h5_url" argument. It stays null when the fragment has no
     * arguments.
     */
    protected String url;

    protected FishWebview webView;

    protected ProgressBar progressBar;

    protected ImageView loadingImage;

    protected int retryCount;

    /**
     * Host activity, captured in initData2. Glide, routing, permission requests and dialogs all
     * use it.
     */
    protected FragmentActivity activity;

    /**
     * Set by reloadPage and consumed by onPageFinished, so only a reload's finish stops the
     * refresh animation and hides the loading dialog.
     */
    protected boolean reloadOnFinish = false;
    /**
     * Last value passed to setUserVisibleHint. It lets loadData2 load right away when the fragment
     * was already visible before its views were ready.
     */
    protected boolean userVisible = false;

    /**
     * Cleared at the start of every loadUrlFromView. buildPageCallback sets it when a routed URL
     * carries a "callback" query parameter.
     */
    protected String jsCallbackName;

    protected TwinklingRefreshLayout refreshLayout;

    /**
     * Pending upload callbacks from the WebView. They receive the chosen URIs in onActivityResult,
     * or null when the choice fails.
     */
    private ValueCallback<Uri> singleFileCallback;
    private ValueCallback<Uri[]> multiFileCallback;
    /**
     * File the camera is asked to write into. It also serves as the result when a successful
     * camera return carries no data.
     */
    private Uri cameraOutputUri;
    /**
     * Chosen afresh for each file chooser request by isCaptureRequested. It switches launchCamera
     * between video and image capture.
     */
    private boolean captureVideo = false;

    /**
     * Stays true until the first onPageStarted. It gates the loading image and stops
     * setUserVisibleHint from loading the page more than once.
     */
    private boolean firstPageLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.common_base_fragment_webview;
    }

    @Override
    protected void initData2() {
        // Returns early when there are no arguments, which leaves both url and activity unset.
        super.initData2();
        if (getArguments() == null) {
            return;
        }

        url = getArguments().getString("h5_url");
        activity = getActivity();
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (FishWebview) rootView.findViewById(R.id.fwb_common_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_webview_progress);

        // When a subclass disables progress the bar is hidden here, and onProgressChanged stops
        // updating it.
        progressBar.setVisibility(isProgressEnabled() ? View.VISIBLE : View.GONE);

        loadingImage = (ImageView) rootView.findViewById(R.id.iv_bg_loading);
        // The loading image appears only when a subclass supplies a URL. onPageStarted shows it on
        // the first load, and onPageFinished and the error callbacks hide it.
        if (TextUtils.isEmpty(getLoadingImageUrl())) {
            loadingImage.setVisibility(View.GONE);
        } else {
            Glide.with(activity).load(getLoadingImageUrl()).into(loadingImage);
            loadingImage.setVisibility(View.VISIBLE);
        }

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.srl_webview_refresh);
        // The header comes from createRefreshHeader, which is null by default. Load-more and
        // overscroll are always off, and pull-to-refresh is on only when isRefreshEnabled says so.
        refreshLayout.setHeaderView(createRefreshHeader());
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        refreshLayout.setEnableRefresh(isRefreshEnabled());

        webView.setDownloadListener(new WebViewDownloadListener(activity));
    }

    /**
     * Reloads the page and stops the refresh animation 1000 ms later, whether or not the page has
     * finished by then. onPageFinished may stop it earlier through reloadOnFinish.
     */
    protected RefreshListenerAdapter createRefreshListener() {
        return new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                reloadPage();

                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonBaseWebviewFragment.this.refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        };
    }

    /**
     * Default false keeps pull-to-refresh switched off.
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected RefreshHeader createRefreshHeader() {
        return null;
    }

    /**
     * A null or empty URL keeps the loading image hidden.
     */
    protected String getLoadingImageUrl() {
        return null;
    }

    protected boolean isProgressEnabled() {
        return true;
    }

    @Override
    protected LoadingDialog getCustomLoadingDialog() {
        return null;
    }

    @Override
    protected void loadData2() {
        // Settings are configured and hardened before the bridge and clients are installed, and
        // the page is loaded last, so the first navigation already passes through the installed
        // client.
        super.loadData2();

        webView.configureSettings();
        webView.hardenSettings();

        // Page scripts see this object under the given name. The script injected in
        // onProgressChanged calls its handleMessage.
        webView.addJavascriptInterface(new BridgeMessageHandler(webView), "_bf_wvjs_native_bridge");
        // Remote debugging of web contents is switched on only when BaseConfig is ready and the
        // app is built debuggable, and only from KitKat onward.
        if (BaseConfig.isReady()
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Falls back to BaseWebViewClient when the subclass hook returns null.
        webView.setWebViewClient(createWebViewClient() == null ? new BaseWebViewClient() : createWebViewClient());

        WebChromeClient chromeClient;
        // From Lollipop onward the default chrome client also handles file chooser requests. A
        // non-null createChromeClient result replaces either default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chromeClient = new FileChooserChromeClient();
        } else {
            chromeClient = new BaseChromeClient();
        }
        webView.setWebChromeClient(createChromeClient() != null ? createChromeClient() : chromeClient);

        // With shouldLoadOnVisible true and the fragment not yet visible, the load waits for
        // setUserVisibleHint.
        if (!shouldLoadOnVisible() || userVisible) {
            loadPage(url);
        }
    }

    protected boolean shouldLoadOnVisible() {
        return false;
    }

    protected WebChromeClient createChromeClient() {
        return null;
    }

    protected WebViewClient createWebViewClient() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && shouldLoadOnVisible() && firstPageLoad) {
            loadPage(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
    }

    /**
     * Empty hook that runs after the base onResume.
     */
    protected void onResumeHook() {
    }

    /**
     * Asks PageRouter to route the URL while excluding the handler whose name WebHandler reports.
     * True means a router handler consumed the URL.
     */
    protected boolean handleUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);

        ArrayList<String> exceptions = new ArrayList<>();
        exceptions.add(new WebHandler().getName());
        if (PageRouter.routeExcept(activity, uri, buildPageCallback(view, uri), exceptions)) {
            return true;
        }

        return false;
    }

    protected Object buildPageCallback(final WebView view, Uri uri) {
        if (uri == null) {
            return null;
        }

        final String callbackName;
        // getQueryParameter throws on opaque URIs such as "mailto:a", so such URIs get no
        // callback.
        try {
            String callback = uri.getQueryParameter("callback");
        } catch (Exception e) {
            LogUtils.error("CommonBaseWebviewFragment", "url query parameter error!");
            return null;
        }
        callbackName = uri.getQueryParameter("callback");
        if (!TextUtils.isEmpty(callbackName)) {
            jsCallbackName = callbackName;
            // The listener captures its own copy, so later changes to jsCallbackName do not
            // redirect it.
            final String finalCallbackName = jsCallbackName;
            return new PageCompletionListener() {
                @Override
                public void onPageComplete(Object obj) {
                    // Once the fragment is destroyed the result is dropped.
                    if (webView == null) {
                        return ;
                    }
                    webView.callJsWithObject(finalCallbackName, obj);
                }
            };
        }

        return null;
    }

    // URL-encodes the JSON object of a "parameters" query so the URL can be parsed
    protected String encodeJsonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains("parameters")) {
            int start = url.indexOf("{");
            int end = url.indexOf("}");

            if (end > start && start > 0 && url.length() >= end) {
                String jsonStr = url.substring(start, end+1);
                url = url.replace(jsonStr, Uri.encode(jsonStr, "="));
            }
        }

        return url;
    }

    public boolean loadUrlFromView(WebView view, String url) {
        // Resets the name so a callback from an earlier routed URL does not carry over to this
        // one.
        jsCallbackName = "";

        url = encodeJsonParams(url);
        if (handleUrl(view, url)) {
            return true;
        }
        return false;
    }

    /**
     * What the page's client does with a URL the page navigates to: true when it was routed (the
     * WebView does not load it). Subclasses add their own checks and call super.
     */
    public boolean handleUrlLoading(WebView view, String url) {
        return loadUrlFromView(view, url);
    }

    /** Routes the URL as the page's own navigation would; true when it was handled. */
    public boolean handleUrl(String url) {
        return handleUrl(webView, url);
    }

    /**
     * Null or empty titles count as fine. The first phrase is matched case-insensitively and the
     * second as written, so "404 Not Found" returns true. BaseChromeClient uses this to choose the
     * error page.
     */
    public boolean isErrorTitle(final String title) {
        LogUtils.debug("CommonBaseWebviewFragment", "the page title is:" + title);
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (title.toLowerCase().contains("404 not found")
                || title.contains("网页无法打开")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing after onDestroy. The URL is rewritten before cookies are synced, so the cookies
     * go to the host that is actually loaded.
     */
    public void loadPage(String url) {
        if (webView == null) {
            return ;
        }
        url =  DomainRuleManager.getInstance().rewriteUrl(url);
        WebCookieUtils.syncCookies(url);
        webView.loadUrl(url);
    }

    /**
     * Needs a current URL, and reloadOnFinish tells onPageFinished to end the refresh animation
     * and hide the loading dialog.
     */
    public void reloadPage() {
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return ;
        }

        reloadOnFinish = true;
        WebCookieUtils.syncCookies(webView.getUrl());
        webView.reload();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and then nulled, which turns the later
        // null checks in loadPage, reloadPage and the callbacks into no-ops.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the one launchCamera and launchFileChooser use. If no upload callback
        // is waiting, the result is treated as a dismissed dialog.
        if (requestCode == 1) {
            if (singleFileCallback != null || multiFileCallback != null) {
                // A cancelled or data-less result is treated as null. For the single callback a
                // data-less RESULT_OK then falls back to cameraOutputUri and a cancel answers null.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                // A pending multi-file callback takes precedence over the single one.
                if (multiFileCallback != null) {
                    handleChooserResult(requestCode, resultCode, intent);
                } else if (singleFileCallback != null) {
                    if (result != null) {
                        String path = BitmapUtils.getFilePath(activity.getApplicationContext(), result);
                        Uri uri = Uri.fromFile(new File(path));
                        singleFileCallback.onReceiveValue(uri);
                    } else {
                        singleFileCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? cameraOutputUri : null);
                    }
                    singleFileCallback = null;
                }
            } else {
                onChooseDialogDismiss();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.BASE)
    private void handleChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || multiFileCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{cameraOutputUri};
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

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        if (results != null) {
            multiFileCallback.onReceiveValue(results);
            multiFileCallback = null;
        } else if (resultCode == Activity.RESULT_OK && cameraOutputUri != null) {
            Uri[] fileUris = new Uri[]{cameraOutputUri};
            multiFileCallback.onReceiveValue(fileUris);
            multiFileCallback = null;
        } else {
            onChooseDialogDismiss();
        }
    }

    /**
     * Answers true once the WebView is gone. Otherwise the WebView's own history decides.
     */
    public boolean canGoBack() {
        if (webView == null) {
            return true;
        }
        return webView.canGoBack();
    }

    /**
     * Steps back only when there is history, so calling it on the first page does nothing.
     */
    public void goBack2() {
        if (webView == null) {
            return ;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isCaptureRequested(WebChromeClient.FileChooserParams fileChooserParams) {
        boolean captureEnabled = false;
        String[] acceptTypes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            captureEnabled = fileChooserParams.isCaptureEnabled();
            acceptTypes = fileChooserParams.getAcceptTypes();
        }
        if (acceptTypes != null && acceptTypes.length > 0) {
            boolean hasVideo = false;
            for (String s : acceptTypes) {
                if (s.contains("video")) {
                    hasVideo = true;
                    break;
                }
            }
            return hasVideo && captureEnabled;
        }
        return false;
    }

    /**
     * Shows the picture dialog unless the activity is gone. choosingPicture is reset first, so a
     * plain dismiss answers the pending callbacks with null.
     */
    protected void showPicDialog() {
        ChoosePicDialogFragment picDialog = new ChoosePicDialogFragment();
        picDialog.setOnChoosePicListener(this);
        if (ActivityUtils.isActivityDead(activity)) {
            return;
        }
        choosingPicture = false;
        picDialog.show(getFragmentManager(), "choose_pic");
    }

    /**
     * Set while a photo or pick is in flight, so the dismiss that follows the dialog's choice does
     * not cancel the upload callback.
     */
    protected boolean choosingPicture = false;
    @Override
    public void onTakePhoto() {
        // Asks for camera permission first. A refusal clears the flag and goes through
        // onChooseDialogDismiss, which answers the callbacks with null.
        choosingPicture = true;
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionRequest(boolean result, String permissionName) {
                    if (result) {
                        launchCamera(captureVideo);
                    } else {
                        choosingPicture = false;
                        CommonBaseWebviewFragment.this.onChooseDialogDismiss();
                    }
                }

                @Override
                public void onPermissionRequest(boolean result, @NonNull String[] permissionName, int[] requestCode) {

                }
            });
        } else {
            launchCamera(captureVideo);
        }
    }

    private void launchCamera(boolean video) {
        Intent cameraIntent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE :
                MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app the pending callback is answered with null and nothing is started.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) == null) {
            answerFileCallbacksWithNull();
            return;
        }

        // If no capture file can be made, the callbacks are answered with null instead of starting
        // the camera.
        cameraOutputUri = createCaptureUri(video);
        if (cameraOutputUri != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);

            // Request code 1 routes the camera result to the upload branch of onActivityResult.
            startActivityForResult(cameraIntent, 1);
        } else {
            answerFileCallbacksWithNull();
        }
    }

    /**
     * Answers each pending callback with null and clears it, so each is answered at most once
     * here.
     */
    private void answerFileCallbacksWithNull() {
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
            singleFileCallback = null;
        }
    }

    private Uri createCaptureUri(boolean video) {
        cameraOutputUri = video ?
                Uri.parse("file://" + activity.getExternalCacheDir() + File.separator + "VID_" + String.valueOf(System.currentTimeMillis()) + ".mp4") :
                Uri.parse("file://" + activity.getExternalCacheDir() + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraOutputUri = FileProvider.getUriForFile(activity, BaseConfig.getFileProviderAuthority(), new File(cameraOutputUri.getPath()));
        }

        return cameraOutputUri;
    }

    @Override
    public void onPickPhoto() {
        // Clears the capture file so that an empty pick result cannot fall back to an earlier
        // camera file.
        choosingPicture = true;
        cameraOutputUri = null;
        launchFileChooser();
    }

    @Override
    public void onChooseDialogDismiss() {
        LogUtils.debug("CommonBaseWebviewFragment", "choose dialog dismiss");
        if (choosingPicture) {
            choosingPicture = false;
            return;
        }

        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
        }
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
        }
    }

    /**
     * Starts a content picker limited to images with request code 1. Subclasses may override it to
     * change the type.
     */
    protected void launchFileChooser() {
        Intent peopleIntent = new Intent(Intent.ACTION_GET_CONTENT);
        peopleIntent.setType("image/*");

        startActivityForResult(peopleIntent, 1);
    }

    @Override
    public void refresh() {
        // Reloads the page, scrolls to the top if the page is scrolled down, and shows the refresh
        // animation, which onPageFinished later stops through reloadOnFinish.
        super.refresh();
        reloadPage();
        if (webView != null && ViewCompat.canScrollVertically(webView, -1)) {
            webView.scrollTo(0, 0);
        }
        refreshLayout.startRefresh();
    }

    public String getJsCallbackName() {
        return jsCallbackName;
    }

    @NBSInstrumented
    protected class BaseWebViewClient extends NBSWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug("CommonBaseWebviewFragment", "onUrlLoading=" + url);
            WebCookieUtils.syncCookies(url);
            if (webView != null) {
                webView.resetState();
            }
            return handleUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            LogUtils.debug("CommonBaseWebviewFragment", "onPageStarted=" + url);
            super.onPageStarted(view, url, bitmap);
            if (webView != null) {
                webView.resetState();
            }
            if (firstPageLoad) {
                if (!TextUtils.isEmpty(getLoadingImageUrl())) {
                    loadingImage.setVisibility(View.VISIBLE);
                }
                firstPageLoad = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug("CommonBaseWebviewFragment", "onPageFinished=" + url);
            super.onPageFinished(view, url);
            loadingImage.setVisibility(View.GONE);
            if (reloadOnFinish) {
                reloadOnFinish = false;
                refreshLayout.finishRefresh();
                hideLoading();
            }
        }

        /**
         * The request-based overload covers newer devices and the code-based one covers older
         * devices. Both hide the loading image.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadingImage.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadingImage.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            loadingImage.setVisibility(View.GONE);
            handler.cancel();
        }
    }

    @NBSInstrumented
    protected class BaseChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.debug("CommonBaseWebviewFragment", "{ From line {" + consoleMessage.lineNumber() + "}--" +
                    consoleMessage.message() + "}");
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (activity instanceof CommonBaseWebviewActivity) {
                if (isErrorTitle(title)) {
                    ((CommonBaseWebviewActivity)activity).showErrorPage(AppUtils.isNetworkAvailable(activity) ? 0 : -1);
                } else {
                    ((CommonBaseWebviewActivity)activity).setPageTitle(title);
                    ((CommonBaseWebviewActivity)activity).showContent();
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // From 15% onward, each progress callback re-adds a DOMContentLoaded listener and
            // re-injects the bridge. The listener first checks that handleMessage exists before
            // posting 'domLoaded'.
            if (newProgress >= 15 && webView != null) {
                webView.evaluateScript("window.addEventListener('DOMContentLoaded',function(){if(window._bf_wvjs_native_bridge && typeof window._bf_wvjs_native_bridge.handleMessage === 'function')window._bf_wvjs_native_bridge.handleMessage('domLoaded');},false)");
                webView.injectBridge();
            }

            super.onProgressChanged(view, newProgress);

            if (!isProgressEnabled()) {
                return ;
            }

            // Values 0 to 99 show and update the bar, and 100 hides it.
            if (newProgress >= 0 && newProgress < 100){
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            if (ActivityUtils.isActivityDead(activity)) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            PromptUtils.showDialog(activity,"", message, R.string.lib_okay);
            result.confirm();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(view.getContext());
            NBSWebViewClient webViewClient = new NBSWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    PageRouter.route(activity, url);
                    return true;
                }
            };

            if (!(newWebView instanceof WebView)) {
                newWebView.setWebViewClient(webViewClient);
            } else {
                NBSWebLoadInstrument.setWebViewClient((WebView) newWebView, webViewClient);
            }
            // Handing the new view back through the transport and sending the message completes
            // the window request.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

    }

    /**
     * Installed only from Lollipop onward by loadData2. Returning true from onShowFileChooser
     * promises that the stored callback will be answered later through the picture dialog flow.
     */
    protected class FileChooserChromeClient extends BaseChromeClient {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            multiFileCallback = filePathCallback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                captureVideo = isCaptureRequested(fileChooserParams);
            }
            showPicDialog();
            return true;
        }
    }

    /**
     * Default false. Subclasses return true to claim back presses.
     */
    public boolean isBackIntercepted() {
        return false;
    }
}
