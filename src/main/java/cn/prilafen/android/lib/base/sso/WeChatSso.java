/*
 * Wraps the WeChat Open SDK for login, sharing web pages, image files, bitmaps and mini-program
 * cards, and launching mini programs. Each login, share and launch method first rebuilds and
 * registers the static IWXAPI and checks that WeChat is installed. It then builds a WXMediaMessage
 * and passes it to wxApi.sendReq. When an image path is not a local file, the image is loaded in a
 * background task and the finished message is posted to WeChatHandler. Its dispatch sends code
 * 1234 to the scene mapped from the constructor and code 1235 always to the chat-session scene.
 * mapScene also writes the chosen scene into the static WXEntryActivity.shareScene.
 */
package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.utils.BitmapUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;
import cn.prilafen.android.lib.base.webview.model.WxMiniPageInfo;

import com.prilafen.app.ui.wxapi.WXEntryActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

@NBSInstrumented
public class WeChatSso extends SsoShareBase implements SsoCallbacks {
    private static final String TAG = "l";
    /**
     * Static, so every instance and the nested handler share it; each initApi or refreshApi call
     * replaces it, and the most recent creation wins.
     */
    private static IWXAPI wxApi;

    /**
     * Raw scene code from the caller, translated by mapScene at send time rather than stored
     * already mapped.
     */
    private int scene;

    /**
     * Receives messages built on background threads; its dispatch performs the actual sendReq for
     * the asynchronous paths.
     */
    private WeChatHandler handler5;

    /**
     * Static and overwritten by each login call, so it keeps only the latest callback after login
     * returns.
     */
    public static SsoCallbacks.UserInfoCallback loginCallback;
    public static SsoCallbacks.LoginCallback authCallback2;

    /**
     * initApi runs last so wxApi and appId are ready as soon as the object exists; the handler
     * gets its own copy of scene.
     */
    public WeChatSso(Activity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
        this.handler5 = new WeChatHandler(this.activity, scene);
        initApi();
    }

    @Override
    public void initApi() {
        // The SDK object is created with the application context, not the activity, and registered
        // under the same key that is stored as appId.
        String appKey = SsoConfigManager.getInstance().getAppKey();
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appKey);
        wxApi.registerApp(appKey);
        appId = appKey;
    }

    /**
     * Same steps as initApi; login and shareMiniProgram call this one, while the other entry
     * points call initApi.
     */
    public void refreshApi() {
        String appKey = SsoConfigManager.getInstance().getAppKey();
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appKey);
        wxApi.registerApp(appKey);
        appId = appKey;
    }

    /**
     * Sends synchronously on the calling thread. A 600-character title becomes its first 512
     * characters, and a description over 1024 characters is cut to 1024.
     */
    private void sendWebpage(String desc, Bitmap image, String shareTitle, String linkUrl) {
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = linkUrl;

        WXMediaMessage msgSend = new WXMediaMessage();
        if (shareTitle != null && shareTitle.length() > 512) {
            msgSend.title = shareTitle.substring(0, 512);
        } else {
            msgSend.title = shareTitle;
        }
        if (desc != null && desc.length() > 1024) {
            msgSend.description = desc.substring(0, 1024);
        } else {
            // A null or empty description falls back to the already-truncated title, so the card
            // never has a blank description when a title exists.
            msgSend.description = TextUtils.isEmpty(desc) ? msgSend.title : desc;
        }
        msgSend.mediaObject = webObj;

        // Without an image the message carries no thumbnail; with one, the image is compressed
        // toward 32 * 1024 = 32768 bytes.
        if (image != null) {
            msgSend.thumbData = BitmapUtils.compressToSize(image, 32 * 1024, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msgSend;
        req.scene = mapScene(scene);
        wxApi.sendReq(req);
    }

    /**
     * Handles only a path that already exists on disk; a missing file shows a toast that includes
     * the path and sends nothing.
     */
    private void sendImageFile(int type, String path) {

        WXMediaMessage msgSend = new WXMediaMessage();
        File sourcefile = new File(path);
        if (!sourcefile.exists()) {
            String tip = activity.getApplicationContext().getString(R.string.lib_send_img_file_not_exist);
            PromptUtils.showToast2(activity.getApplicationContext(), tip + " path = " + path);
            return;
        }

        Bitmap srcImage = NBSBitmapFactoryInstrumentation.decodeFile(path);
        // Type 1 sends the picture itself, carrying both the decoded bitmap and its path; type 4
        // wraps it as a web page object instead.
        if (type == 1) {
            WXImageObject imageObj = new WXImageObject(srcImage);
            imageObj.setImagePath(path);
            msgSend.mediaObject = imageObj;
        } else if (type == 4) {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = "";
            msgSend.mediaObject = webObj;
        }

        // 设置缩略图
        Bitmap scaledImage = Bitmap.createScaledBitmap(srcImage, 150, 150, true);
        msgSend.thumbData = BitmapUtils.compressToSize(scaledImage, 32 * 1024, false);
        // Recycling must come after compressToSize, because createScaledBitmap may return the
        // source itself when it is already 150x150.
        srcImage.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msgSend;
        req.scene = mapScene(scene);
        wxApi.sendReq(req);
    }

    /**
     * 构造媒体消息，在后台加载图片后交给 handler 发送
     */
    private void sendMediaAsync(final int type, String desc, final String imagePath, String shareTitle, String linkUrl) {
        // Title and description follow the same 512/1024 truncation and title fallback as
        // sendWebpage, applied before the background work starts.
        final WXMediaMessage msgSend = new WXMediaMessage();
        if (shareTitle != null && shareTitle.length() > 512) {
            msgSend.title = shareTitle.substring(0, 512);
        } else {
            msgSend.title = shareTitle;
        }
        if (desc != null && desc.length() > 1024) {
            msgSend.description = desc.substring(0, 1024);
        } else {
            msgSend.description = TextUtils.isEmpty(desc) ? msgSend.title : desc;
        }
        if (type == 1) {
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(imagePath);
            msgSend.mediaObject = imageObj;
        } else if (type == 4) {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = linkUrl;
            msgSend.mediaObject = webObj;
        }

        // The download runs off the calling thread; msgSend is finished here and then handed over
        // only through the handler message.
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
            @Override
            public void run() {
                super.run();

                Bitmap thumb = FileUtils.downloadBitmap(imagePath);
                if (thumb == null) {
                    // A failed download falls back to the app logo, so the share still goes out
                    // with a generic thumbnail.
                    thumb = getDefaultThumb();
                }
                if (type == 1) {
                    // For type 1 this replaces the path-based image object built earlier with one
                    // built from the downloaded bitmap.
                    WXImageObject imageObj = new WXImageObject(thumb);
                    msgSend.mediaObject = imageObj;
                }
                Bitmap scaledImage = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msgSend.thumbData = BitmapUtils.compressToSize(scaledImage, 32 * 1024, true);
                thumb.recycle();

                Message msg = handler5.obtainMessage();
                msg.arg1 = type;
                msg.obj = msgSend;
                // Code 1234 makes dispatch use the constructor's scene; arg1 selects the
                // transaction prefix, "webpage" for 4 and "img" otherwise.
                msg.what = 1234;
                handler5.sendMessage(msg);
            }
        });
    }

    private void sendBitmap(Bitmap image) {
        WXImageObject imgObj = new WXImageObject(image);

        WXMediaMessage msgSend = new WXMediaMessage();
        msgSend.mediaObject = imgObj;
        // Thumbnail is a tenth of each side, for example 1080x1920 becomes 108x192, then
        // compressed toward 32 KB; the caller's bitmap is not recycled here.
        Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth() / 10, image.getHeight() / 10, true);
        msgSend.thumbData = BitmapUtils.compressToSize(scaledImage, 32 * 1024, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msgSend;
        req.scene = mapScene(scene);
        wxApi.sendReq(req);
    }

    /**
     * Produces the prefix followed by the current millisecond clock; a null prefix yields only the
     * number.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private Bitmap getDefaultThumb() {
        Resources res = activity.getApplicationContext().getResources();
        Bitmap thumbmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.lib_icon_app_logo);
        if (thumbmp != null) {
            int w = thumbmp.getWidth();
            int h = thumbmp.getHeight();
            // Uses the larger of the two ratios, so the shorter side becomes 60: a 120x240 logo
            // gives factors 0.5 and 0.25 and scales to 60x120.
            float maxEdge = (float) Math.max(60.0 / w, 60.0 / h);
            thumbmp = Bitmap.createScaledBitmap(thumbmp, (int) (w * maxEdge), (int) (h * maxEdge), true);
        }
        // May return null when the resource fails to decode.
        return thumbmp;
    }

    /**
     * Codes 1 and 2 pass through unchanged and every other code, including 0, becomes 0.
     */
    private static int mapScene(int scene) {
        int shareScene = 0;

        switch (scene) {
            case 1:
                shareScene = 1;
                break;
            case 2:
                shareScene = 2;
                break;
        }
        // Side effect on every send that uses mapping: the chosen scene is left in a static field
        // of WXEntryActivity, visible outside this class.
        WXEntryActivity.shareScene = shareScene;
        return shareScene;
    }

    /**
     * login
     */
    @Override
    public void login(SsoCallbacks.UserInfoCallback callback) {
        // Not installed reports onError with null and returns before any callback is stored.
        refreshApi();
        if (!wxApi.isWXAppInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_we_chat_is_not_installed_login));
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // The same callback is kept both in the inherited authCallback and in the static
        // loginCallback; sendReq only starts authorization, so no result is produced in this
        // method.
        authCallback = callback;
        loginCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // State is the current millisecond time as a string, so each request carries a different
        // value.
        req.state = "" + System.currentTimeMillis();
        wxApi.sendReq(req);
    }

    @Override
    public void shareImageFile(String shareDesc, String shareImageUrl, SsoCallbacks.ShareActionCallback callback) {
        // The callback argument is never invoked in this method, including on the error paths.
        initApi();

        if (!wxApi.isWXAppInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_we_chat_is_not_installed));
            return;
        }

        if (!TextUtils.isEmpty(shareImageUrl)) {
            // Any path that is not an existing file is treated as remote and loaded in the
            // background, with an empty title and link.
            if (!new File(shareImageUrl).exists()) {
                // 不是本地文件，先在后台加载图片
                sendMediaAsync(1, shareDesc, shareImageUrl, "", "");
            } else {
                sendImageFile(1, shareImageUrl);
            }
        } else {
            PromptUtils.showToast(activity.getApplicationContext(),
                    activity.getApplication().getString(R.string.lib_sso_share_error));
        }
    }

    @Override
    public void shareBitmap(String shareDesc, Bitmap shareBitmap, SsoCallbacks.ShareActionCallback callback) {
        initApi();
        if (!wxApi.isWXAppInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_we_chat_is_not_installed));
            return;
        }

        // A null bitmap only shows the generic share-error toast.
        if (shareBitmap != null) {
            sendBitmap(shareBitmap);
        } else {
            PromptUtils.showToast(activity.getApplicationContext(),
                    activity.getApplication().getString(R.string.lib_sso_share_error));
        }
    }

    @Override
    public void shareWebpage(String shareDesc, SsoCallbacks.ShareActionCallback callback, String... args) {
        initApi();

        if (!wxApi.isWXAppInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_we_chat_is_not_installed));
            return;
        }

        // Expects at least three values: title, image path or URL, and page URL.
        if (args.length < 3) {
            String tip = activity.getApplication().getString(R.string.lib_sso_share_error);
            PromptUtils.showToast(activity.getApplicationContext(), tip);
            return;
        }

        // 微信分享链接urldecode处理
        String shareTitle = Uri.decode(args[0]);
        String shareImageUrl = args[1];
        String shareWebUrl = Uri.decode(args[2]);
        // Remote image goes asynchronous as type 4, a local file is decoded synchronously, and no
        // image at all uses the logo thumbnail.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            if (!new File(shareImageUrl).exists()) {
                sendMediaAsync(4, shareDesc, shareImageUrl, shareTitle, shareWebUrl);
            } else {
                sendWebpage(shareDesc, NBSBitmapFactoryInstrumentation.decodeFile(shareImageUrl), shareTitle, shareWebUrl);
            }
        } else {
            sendWebpage(shareDesc, getDefaultThumb(), shareTitle, shareWebUrl);
        }
    }


    @Override
    public void launchMiniProgram(final WxMiniPageInfo pageInfo) {
        initApi();
        if (!wxApi.isWXAppInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_we_chat_is_not_installed_login));

            return;
        }
        // An empty appid returns silently with no toast.
        if(TextUtils.isEmpty(pageInfo.appid)){
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = pageInfo.appid;
        req.path = pageInfo.path;
        req.miniprogramType = pageInfo.type;
        wxApi.sendReq(req);
    }

    @Override
    public void shareMiniProgram(final BFShareInfo shareInfo) {
        // Sent to the chat-session scene directly, so mapScene is not called and
        // WXEntryActivity.shareScene is left unchanged.
        refreshApi();
        if (!wxApi.isWXAppInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_we_chat_is_not_installed_login));
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareInfo.shareWebUrl;
        miniProgramObj.userName = shareInfo.shareAppID;// 小程序id
        miniProgramObj.path = shareInfo.shareAppPath;            //小程序页面路径
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareInfo.shareTitle;                    // 小程序消息title
        msg.description = shareInfo.shareDescription;               // 小程序消息desc
        // With no image URL the card goes out immediately without a thumbnail.
        if(TextUtils.isEmpty(shareInfo.shareImageUrl)){
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }else {
            // 已有图片数据则直接用作封面，否则先在后台下载 imageUrl 再发消息
            if(shareInfo.imgData != null && !shareInfo.imgData.isRecycled()){
                // Mini-program thumbnails are compressed toward 128 * 1024 = 131072 bytes, four
                // times the limit used for other shares; imgData itself is not recycled.
                msg.thumbData = BitmapUtils.compressToSize(shareInfo.imgData, 128 * 1024, true);

                // Even when the image is already at hand, the send goes through the handler as
                // code 1235, the same route as the background download.
                Message msg2 = handler5.obtainMessage();
                msg2.obj = msg;
                msg2.what = 1235;
                handler5.sendMessage(msg2);
            }else {
                ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
                    @Override
                    public void run() {
                        super.run();
                        Bitmap thumb = null;

                        thumb = FileUtils.downloadBitmap(shareInfo.shareImageUrl);
                        if (thumb == null) {
                            thumb = getDefaultThumb();
                        }
                        msg.thumbData = BitmapUtils.compressToSize(thumb, 128 * 1024, true);
                        Message msg2 = handler5.obtainMessage();
                        msg2.obj = msg;
                        msg2.what = 1235;
                        handler5.sendMessage(msg2);
                        // Recycling after posting is possible because thumbData already holds the
                        // compressed bytes.
                        thumb.recycle();
                    }
                });
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * Static nested class, so it holds no reference to the outer object and relies only on the
     * static wxApi and static helpers.
     */
    private static class WeChatHandler extends BaseHandler {
        private int sceneType;

        public WeChatHandler(Context context, int scene) {
            super(context);
            this.sceneType = scene;
        }

        /**
         * A null message or payload shows the share-error toast; codes other than 1234 and 1235
         * are ignored.
         */
        public void dispatch(Context context, Message msg) {
            if (msg == null || msg.obj == null) {
                String tip = context.getApplicationContext().getString(R.string.lib_sso_share_error);
                PromptUtils.showToast(context.getApplicationContext(), tip);
                return;
            }

            if (msg.what == 1234) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction(msg.arg1 == 4 ? "webpage" : "img");
                req.message = (WXMediaMessage) msg.obj;
                req.scene = WeChatSso.mapScene(sceneType);
                wxApi.sendReq(req);
            } else if (msg.what == 1235) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = (WXMediaMessage) msg.obj;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }

        @Override
        public void handle(Object object, Message msg) {
            // The object BaseHandler passes in is cast to Context; anything else would throw
            // ClassCastException.
            dispatch((Context) object, msg);
        }
    }

    /**
     * Returns the key last assigned by initApi or refreshApi.
     */
    public String getAppId(){
        return appId;
    }
}
