/*
 * Base activity for hybrid web pages: it routes bridge messages to host hooks, turns intercepted
 * URLs into native jumps that carry a JavaScript callback, and returns photos and picked images to
 * the page. MessageDispatcher maps each message code to one WebviewListener method, and most of
 * those methods are empty here. handleUrl builds a callback object from the URL path and its
 * callback query value, and the native side later calls that page function with the result.
 * openImageChooser and onActivityResult share cameraImageUri and the two file-path callbacks.
 * setPickPic and onActivityResult share callbackName and maxResolution across a multi-image pick.
 */
package cn.prilafen.android.lib.base.webview;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.lib.base.activity.BaseActivity;
import cn.prilafen.android.lib.base.beans.TakePicParam;
import cn.prilafen.android.lib.base.cert.CertOkCallback;
import cn.prilafen.android.lib.base.common.handler.WeakHandler;
import cn.prilafen.android.lib.base.common.util.BitmapUtil;
import cn.prilafen.android.lib.base.common.util.JsonUtil;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.common.util.ToastUtil;
import cn.prilafen.android.lib.base.jump.PageCallback;
import cn.prilafen.android.lib.base.jump.SchemeConfig;
import cn.prilafen.android.lib.base.jump.UrlJumper;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.sso.QQSdkShare;
import cn.prilafen.android.lib.base.sso.listener.BindCallback;
import cn.prilafen.android.lib.base.sso.model.QQUserInfo;
import cn.prilafen.android.lib.base.utils.ImageUtils;
import cn.prilafen.android.lib.base.webview.model.Authorize;
import cn.prilafen.android.lib.base.webview.model.ClipBoard;
import cn.prilafen.android.lib.base.webview.model.DataJsCallback;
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

import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class FusionWebviewBaseActivity extends BaseActivity implements WebviewListener{

    private static final String TAG = "FusionWebviewBaseActivity";
    /**
     * Accepts plain or dotted JavaScript identifiers such as app.onPay or _cb$1 and rejects
     * anything with brackets, parentheses, quotes, spaces or semicolons, so a matching name can be
     * pasted unquoted into generated script.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");
    /**
     * onActivityResult prefers filePathCallbackLollipop when both are set; whichever it answers is
     * set to null right after.
     */
    protected ValueCallback<Uri> filePathCallback;
    protected ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Written by openImageChooser before the chooser starts; it is the answer when a chooser
     * result comes back OK without data.
     */
    protected Uri cameraImageUri;
    /**
     * Page function for the next result; set by buildCallback's generic branch and by setPickPic,
     * then used and cleared by the request code 2 branch of onActivityResult.
     */
    protected String callbackName;
    /**
     * Passed to ImageUtils.scaleBitmap for each picked image; reset to 0 after a pick is answered,
     * and only set by setPickPic when multiple selection is allowed.
     */
    protected int maxResolution; // 上传的图片最大分辨率

    /**
     * handle casts the owner passed in by WeakHandler to WebviewListener and forwards each message
     * to dispatch, which calls exactly one host method per known code.
     */
    protected static class MessageDispatcher extends WeakHandler {

        public MessageDispatcher(WebviewListener listener) {
            super(listener);
        }

        @Override
        public void handle(Object owner, Message msg) {
            dispatch((WebviewListener) owner, msg);
        }

        public void dispatch(WebviewListener host, Message msg) {
            // Every message is dropped when there is no JsCaller; because this class's getJsCaller
            // returns null, messages only take effect in a subclass that overrides it.
            if (msg == null || host == null || host.getJsCaller() == null) {
                return;
            }
            // Codes without a case, such as 1006, 1007 and 1016, fall through and are ignored.
            // msg.obj must have the type cast in its case, or a ClassCastException is thrown.
            switch (msg.what) {
                case 1001:
                    host.showAlert((JsAlert) msg.obj);
                    break;

                case 1002:
                    host.showConfirm((JsConfirm) msg.obj);
                    break;

                case 1003:
                    host.showToast((JsToast) msg.obj);
                    break;

                case 1004:
                    host.setLeftButton((LeftButton) msg.obj);
                    break;

                case 1005:
                    host.hideLoading();
                    break;

                // Full screen reuses LeftButton: type 1 turns it on, any other type turns it off.
                case 1008:
                    LeftButton isFullScreen = (LeftButton) msg.obj;
                    host.setFullScreen(isFullScreen.type == 1);
                    break;

                case 1009:
                    host.setRightButton((RightButton) msg.obj);
                    break;

                case 1010:
                    host.onRefresh3();
                    break;

                case 1011:
                    host.handleLoadingStart(msg);
                    break;

                case 1012:
                    host.handleLoadingFinish(msg);
                    break;

                case 1013:
                    host.handleReceivedError(msg);
                    break;

                case 1014:
                    host.handleShowPage(msg);
                    break;

                case 1015:
                    host.handleHidePage(msg);
                    break;

                case 1017:
                    LoginFacade.login(host.getContext());
                    break;

                case 1018:  //复制文本到剪贴板
                    host.copyToClipboard((ClipBoard) msg.obj);
                    break;

                case 1019:
                    host.authorize((Authorize) msg.obj);
                    break;

                case 1020:
                    host.clearUserInfo((UserInfoReq) msg.obj);
                    break;

                case 1021:
                    host.getUserInfo((UserInfoReq) msg.obj);
                    break;

                case 1022:
                    host.saveUserInfo((UserInfoReq) msg.obj);
                    break;

                case 1023:
                    host.updateUserInfo((UserInfoReq) msg.obj);
                    break;

                case 1024:
                    host.handleCustomEvent(msg);
                    break;

                case 1025:
                    host.finish();
                    break;

                case 1026:
                    host.requestUserInfo((UserInfoReq) msg.obj);
                    break;

                case 1027:
                    host.removeUserInfo((UserInfoReq) msg.obj);
                    break;

                // 1028 and 1030 both forward a cache request, with operation 1 and 0; 1029 and
                // 1031 do the same for cache callbacks.
                case 1028:
                    WebviewCacheReq cacheReq = (WebviewCacheReq) msg.obj;
                    host.onCacheRequest(cacheReq, 1);
                    break;

                case 1029:
                    WebviewCacheCallback matche = (WebviewCacheCallback) msg.obj;
                    host.onCacheCallback(matche, 1);
                    break;

                case 1030:
                    WebviewCacheReq cacheReq2 = (WebviewCacheReq) msg.obj;
                    host.onCacheRequest(cacheReq2, 0);
                    break;

                case 1031:
                    WebviewCacheCallback matche1 = (WebviewCacheCallback) msg.obj;
                    host.onCacheCallback(matche1, 0);
                    break;

                case 1032:
                    // msg.obj is unboxed, so it must be a non-null Boolean; false leaves the page
                    // as it is.
                    boolean outParams = (boolean) msg.obj;
                    if (outParams) {
                        host.reload();
                    }
                    break;

                case 1033:
                    ShareQRCode shareQrReq = (ShareQRCode) msg.obj;
                    host.shareQrCode(shareQrReq);
                    break;

                case 1034:
                    host.setTitleVisible((boolean) msg.obj);
                    break;

                case 1035:
                    TakePicParam takePicParam = (TakePicParam) msg.obj;
                    host.takePic(takePicParam);
                    break;

                case 1036:
                    host.setPickPic((PickPic) msg.obj);
                    break;
            }

        }
    }

    /**
     * Matching is limited to the single scheme from SchemeConfig, and UrlJumper's answer is
     * returned unchanged. The callback is built before that check, so buildCallback can set
     * callbackName even for a URI that is not intercepted.
     */
    protected boolean handleUrl(JsCaller mHelper, String url) {
        Uri uri = Uri.parse(url);
        List<String> schemeFilter = new ArrayList<>();
        schemeFilter.add(new SchemeConfig().getScheme());

        if (UrlJumper.interceptUri(activity, uri, buildCallback(mHelper, uri), schemeFilter)) {
            return true;
        }
        return false;
    }

    // Builds the callback handed along with the jump for the given uri
    private Object buildCallback(final JsCaller mHelper, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // getQueryParameter throws for non-hierarchical URIs such as mailto:x, so this first call
        // probes for that and gives up without a callback.
        try {
            uri.getQueryParameter("callback");
        } catch (Exception e) {
            LogUtil.d(TAG, "url query parameter error!");
            return null;
        }

        final String rawCallback = uri.getQueryParameter("callback");
        // A name failing the identifier check becomes null, which rules out the pay, bind and
        // generic branches; the result is then null unless the path is /action/auth/auth.
        final String callback = isJsFunctionName(rawCallback) ? rawCallback : null;
        if (("/action/cashier".equals(uri.getPath()) || "/action/cashier/pay".equals(uri.getPath()) ||
                "/action/stages/p2pPay".equals(uri.getPath()))   //支付回调
                && (callback != null && !callback.isEmpty())) {
            // Reports the pay status with orderId and payAmount read from the JSON in the URL's
            // parameters value. For callback onPay and status 1 the page runs roughly
            // javascript:if(onPay){onPay({"status":1,"orderId":...,"payAmount":...})}; through
            // mHelper, without a window. prefix.
            PayCallBack listener = new PayCallBack() {
                @Override
                public void payResult(PayResult result) {
                    if (result == null) {
                        return;
                    }
                    try {
                        JSONObject params = new JSONObject();
                        params.put("status", result.status);
                        String parameters = Uri.decode(uri.getQueryParameter("parameters"));
                        String orderId = (String) JsonUtil.toMap(parameters).get("orderId");
                        String payAmount = (String) JsonUtil.toMap(parameters).get("payAmount");
                        params.put("orderId", orderId);
                        params.put("payAmount", payAmount);
                        String jsStr = "javascript:if(" + callback + "){" + callback + "(" + params + ")};";
                        mHelper.loadJs(jsStr);
                    } catch (Exception e) {
                        LogUtil.d(TAG, "pay result decode error");
                    }

                }

                // Lets the pay flow move on by jumping again with this same URI and the given
                // request object.
                @Override
                public void jumpOtherPage(Object reqObj) {
                    UrlJumper.jump(activity, uri.toString(), reqObj);
                }
            };

            return listener;

        } else if ("/action/user/bindthird".equals(uri.getPath()) && !TextUtils.isEmpty(callback)) {

            // The page function is called with no argument whether binding succeeds or fails; on
            // failure a QQUserInfo error message is first shown as a toast.
            return new BindCallback(){
                @Override
                public void onSuccess(Object reqObj) {
                    if (getJsCaller() == null) {
                        return;
                    }
                    getJsCaller().callJs(callback);
                }

                @Override
                public void onFailure(Object reqObj) {
                    if (getJsCaller() == null) {
                        return;
                    }
                    if (reqObj instanceof QQUserInfo) {
                        QQUserInfo userInfo = (QQUserInfo) reqObj;
                        if (!TextUtils.isEmpty(userInfo.errorMsg)) {
                            ToastUtil.show(activity, userInfo.errorMsg);
                        }
                    }
                    getJsCaller().callJs(callback);
                }
            };

        } else if ("/action/auth/auth".equals(uri.getPath())) { //认证回调
            // Calls the page function when certification reports success; this callback has no
            // failure method.
            return new CertOkCallback(){
                @Override
                public void certOk() {
                    if (getJsCaller() == null) {
                        return;
                    }
                    getJsCaller().callJs(callback);
                }
            };
        } else if (!TextUtils.isEmpty(callback)) {
            // Stored as a side effect, so a later request code 2 result in onActivityResult also
            // answers this function.
            this.callbackName = callback;
            return new PageCallback() {
                @Override
                public void onPageComplete(Object req) {
                    if (getJsCaller() == null) {
                        return;
                    }
                    getJsCaller().callJsWithObject(callback, req);
                }
            };
        } else {
            return null;
        }
    }

    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    /**
     * Returns the activity from BaseActivity; the dispatcher uses it to start login for code 1017.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * This and the empty hooks below do nothing by default; each is reached only through its
     * MessageDispatcher code, so that page feature has no effect until a subclass overrides the
     * hook.
     */
    @Override
    public void handleLoadingStart(Message msg) {

    }

    @Override
    public void handleLoadingFinish(Message msg) {

    }

    @Override
    public void handleReceivedError(Message msg) {

    }

    @Override
    public void handleShowPage(Message msg) {

    }

    @Override
    public void handleHidePage(Message msg) {

    }

    @Override
    public void showAlert(JsAlert req) {

    }

    @Override
    public void showConfirm(JsConfirm req) {

    }

    @Override
    public void showToast(JsToast req) {

    }

    @Override
    public void handleCustomEvent(Message msg) {

    }

    @Override
    public void setLeftButton(LeftButton req) {

    }

    @Override
    public void setRightButton(RightButton req) {

    }

    @Override
    public void saveUserInfo(UserInfoReq req) {

    }

    @Override
    public void requestUserInfo(UserInfoReq req) {

    }

    @Override
    public void getUserInfo(UserInfoReq req) {

    }

    @Override
    public void updateUserInfo(UserInfoReq req) {

    }

    @Override
    public void clearUserInfo(UserInfoReq req) {

    }

    @Override
    public void removeUserInfo(UserInfoReq req) {

    }

    @Override
    public void onCacheRequest(WebviewCacheReq req, int operation) {

    }

    @Override
    public void onCacheCallback(WebviewCacheCallback outParams, int isPutOperation) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void shareQrCode(ShareQRCode shareQrReq) {

    }

    @Override
    public void setTitleVisible(boolean visible) {

    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void authorize(Authorize req) {

    }

    @Override
    public void copyToClipboard(ClipBoard req) {

    }

    @Override
    public void setFullScreen(boolean reqData) {

    }

    /**
     * Returning null makes MessageDispatcher drop every message and makes the bind, auth and
     * generic callbacks return without calling the page.
     */
    @Override
    public JsCaller getJsCaller() {
        return null;
    }

    /**
     * Opens the native photo page with the parameters as unencoded JSON in the parameters query
     * value; if encoding throws, the plain URL without parameters is used.
     */
    @Override
    public void takePic(TakePicParam param) {
        String url = "sampleapp://hybrid/action/common/takePic";
        try {
            if (param != null) {
                url = String.format("%s?parameters=%s", "sampleapp://hybrid/action/common/takePic", JsonUtil.toJson(param));
            }
        } catch (RuntimeException e) {

        }

        UrlJumper.jumpForResult(activity, url, new PageCallback(){
            @Override
            public void onPageComplete(Object obj) {
                handleBitmap((Bitmap)obj);
            }

            // Without a callback name nothing is reported. A null or recycled bitmap reports
            // success 0; otherwise the Base64 image goes out with success 1 and the bitmap is
            // recycled, so it cannot be drawn after this.
            public void handleBitmap (Bitmap bitmap) {
                if (param == null || TextUtils.isEmpty(param.callback)) {
                    return;
                }
                DataJsCallback reqData = new DataJsCallback();
                if (bitmap == null || bitmap.isRecycled()) {
                    reqData.success = 0;
                } else {
                    reqData.success = 1;
                    reqData.data = BitmapUtil.toBase64(bitmap);
                    bitmap.recycle(); //释放原图
                }
                getJsCaller().callJsWithObject(param.callback,reqData);
            }
        });
    }

    @Override
    public void setPickPic(PickPic req) {
        // Prepares a multi-image pick answered under request code 2. maxResolution only changes
        // when multiple selection is allowed, so a single pick keeps the previous value; a null
        // request stores an empty callback name.
        if (req != null) {
            if (req.allowMultiple) {
                int mMaxCount = req.maxCount;
                int mMinCount = req.minCount;
                this.maxResolution = req.maxRes;
            }
            this.callbackName = req.callback;
        } else {
            this.callbackName = "";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 and 10102 go to the Tencent SDK with QQSdkShare's listener; 1 is the chooser
        // started by openImageChooser; 2 is the multi-image pick answered to callbackName.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQSdkShare.listenerHelper);
        } else if (requestCode == 1) {
            // Nothing is waiting for a file, so the result is dropped.
            if (filePathCallback == null && filePathCallbackLollipop == null) {
                return;
            }

            // A cancelled or data-less result gives null. A data-less RESULT_OK falls back to
            // cameraImageUri, the file the camera apps were told to write; a cancel answers null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The array callback wins; onFileChooserResult answers it and the single-Uri path
            // below is skipped.
            if (filePathCallbackLollipop != null) {
                onFileChooserResult(requestCode, resultCode, data);
            } else if (filePathCallback != null) {
                if (result != null) {
                    // The content Uri is turned into a file path and then a file Uri before the
                    // page receives it.
                    String path = ImageUtils.getFilePath(getApplicationContext(), result);
                    Uri originalUri = Uri.fromFile(new File(path));
                    filePathCallback.onReceiveValue(originalUri);
                } else {
                    filePathCallback.onReceiveValue(resultCode == RESULT_OK ? cameraImageUri : null);
                }
                // Cleared so a later request code 1 result cannot answer the same callback twice.
                filePathCallback = null;
            }

        } else if (resultCode == RESULT_OK && requestCode == 2) {
            DataJsCallback reqData = new DataJsCallback();
            reqData.success = 1;
            try {
                List<String> pics = data.getStringArrayListExtra("select_image_paths");
                List<String> imgs = new ArrayList<String>();
                // Paths that fail to decode are skipped, so the array can be shorter than the
                // selection: three picks with one unreadable file give a JSON array of two Base64
                // strings.
                if (pics != null && !pics.isEmpty()) {
                    Bitmap bitmap = null;
                    for (String path : pics) {
                        bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imgs.add(ImageUtils.toBase64(ImageUtils.scaleBitmap(bitmap, maxResolution)));
                            bitmap.recycle(); //释放原图
                        }
                    }
                }
                reqData.data = JsonUtil.toJson(imgs);
            } catch (RuntimeException e) {
                // Any runtime failure, including a null data Intent, reports success 0.
                reqData.success = 0;
            }

            getJsCaller().callJsWithObject(callbackName, reqData);
            // Reset after answering so the next pick does not reuse this callback or resolution.
            this.callbackName = null;
            this.maxResolution = 0;
        }
    }

    @TargetApi(1)
    private void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || filePathCallbackLollipop == null) {
            return;
        }

        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // A multi-select result fills one Uri per ClipData item, but a data string, when
                // present, replaces that array with a single Uri.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Every path answers exactly once. When there are no results, a RESULT_OK returns the
        // camera file Uri and any other result returns null.
        if (results != null) {
            filePathCallbackLollipop.onReceiveValue(results);
            filePathCallbackLollipop = null;
        } else {
            results = resultCode == RESULT_OK ? new Uri[]{cameraImageUri} : null;
            filePathCallbackLollipop.onReceiveValue(results);
            filePathCallbackLollipop = null;
        }
    }

    /**
     * Starts a chooser for openable images that also lists every activity able to handle an image
     * capture, using request code 1, which the chooser branch of onActivityResult handles.
     */
    protected void openImageChooser() {
        // Create the image folder in the public pictures directory
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // Create camera captured image file path and name
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // Set before the chooser starts because onActivityResult falls back to it when a camera
        // returns no data; the millisecond time in the name gives each call a new file.
        cameraImageUri = Uri.fromFile(file);

        // Camera capture image intent
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // Create file chooser intent
        Intent chooserIntent = Intent.createChooser(i, "图片选择");

        // Set camera intent to file chooser
        List<Intent> intentList = new ArrayList<>();
        // Each capture activity gets an explicit component and the same EXTRA_OUTPUT file, and is
        // added as an initial intent so the chooser shows it beside the GET_CONTENT pickers.
        for (ResolveInfo ri : getPackageManager().queryIntentActivities(captureIntent, 0)) {
            String packageName = ri.activityInfo.packageName;
            final Intent cameraIntent = new Intent(captureIntent);
            cameraIntent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            cameraIntent.setPackage(packageName);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intentList.add(cameraIntent);
        }
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

        // On select image call onActivityResult method of activity
        startActivityForResult(chooserIntent, 1);
    }

    protected boolean isCameraEnabled() {
        return false;
    }

}
