/*
 * Shares images and web pages through the Tencent SDK, using the same client setup, temp-file
 * cleanup and download-or-logo fallback as QQSdkShare. Images travel as a one-entry string list
 * under imageUrl, together with a summary. doShare picks the SDK call from req_type: 1 goes to
 * shareToQQ and any other value to shareToQzone. Local images, including those saved by
 * ShareHandler, use req_type 3 and so take the Qzone call, while a web page without a local file
 * uses req_type 1. The summary field carries the share text from the entry methods, across the
 * background download, to ShareHandler.
 */
package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.prilafen.app.ui.qqShare.TencentEntryActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;

/**
 * Sharing through the Tencent SDK, passing images as a list together with a summary.
 */
@NBSInstrumented
public class QQSdkShareAlt extends SsoShareBase implements SsoCallbacks {
    private static final String TAG = WeChatSso.class.getSimpleName();
    private Tencent    tencentApi = null;
    /**
     * False until createInstance succeeds; doShare returns at once while it is false.
     */
    private boolean    sdkReady   = false;
    private IUiListener uiListener;
    private ShareHandler shareHandler;

    /**
     * doShare resets this to an empty string before each share, and deleteTempFile returns
     * immediately for an empty path.
     */
    private String tempImagePath;
    /**
     * Set by shareImageByPath and the local-file branch of shareWebPage. shareLocalImage and
     * ShareHandler read it.
     */
    private String summary;

    public QQSdkShareAlt(Activity activity) {
        this.activity = activity;
        initTencent();
    }

    public void initTencent() {
        try {
            // The id read here also becomes appId; on a RuntimeException both the SDK flag and
            // appId are cleared.
            String qqAppId = SsoConfigManager.getInstance().getAppSecret();
            tencentApi = Tencent.createInstance(qqAppId, activity.getApplicationContext());
            sdkReady = true;
            appId    = qqAppId;
        } catch (RuntimeException e) {
            sdkReady = false;
            appId    = null;
        }
        // Created even after a failed init, so the download path can always post its result.
        shareHandler = new ShareHandler(this);
    }

    public void setUiListener(IUiListener uiListener) {
        this.uiListener = uiListener;
    }

    public void clearTempImage() {
        deleteTempFile(tempImagePath);
    }

    private void deleteTempFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File tempFile = new File(path);
        if (!tempFile.exists()) return;
        // Besides the single file, the whole shareImage directory is emptied, including bitmaps
        // saved by shareBitmap and ShareHandler.
        boolean result = tempFile.delete();

        File shareDir = new File(FileUtils.getStorageDirectory(),
                "/PrilaFen/shareImage");
        // clean the shareDir
        FileUtils.deleteContents(shareDir);
        if (!result) LogUtils.info(TAG, "delete tempFile fail");
    }

    private boolean isQQInstalled() {
        boolean     isQQInstalled = true;
        PackageManager pm         = activity.getApplicationContext().getPackageManager();
        try {
            pm.getApplicationInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isQQInstalled = false;
        }

        return isQQInstalled;
    }

    private void shareLocalImage(String targetImage) {
        // Returns without a toast or finish when the path is empty or the file is missing, so the
        // caller gets no signal.
        if (TextUtils.isEmpty(targetImage) || !new File(targetImage).exists()) return;

        Bundle params = new Bundle();
        // req_type 3 sends this bundle to shareToQzone in doShare, with the summary stored by the
        // entry method.
        params.putInt("req_type", 3);
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(targetImage);
        params.putInt("req_type", 3);     // 设置图片分享，必须填写
        params.putString("summary", summary);
        params.putStringArrayList("imageUrl", arrayList);
        doShare(params);
    }

    /**
     * Loads the image, falling back to the app logo, and hands the scaled copy to the handler.
     * @param iconPath image location
     */
    private void loadImageAndShare(final String iconPath) {
        // Runs on a background task. A failed download falls back to the logo, which is then
        // stretched to 150x150.
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2){
            @Override
            public void run() {
                super.run();
                Bitmap bitmap;

                bitmap = FileUtils.downloadBitmap(iconPath);
                if (bitmap == null) bitmap = loadDefaultIcon();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                // createScaledBitmap may hand back the source itself when no scaling is needed
                if (scaledBitmap != bitmap) bitmap.recycle();

                // what 1234 is the only value handleResult accepts as a successful load.
                Message msg = shareHandler.obtainMessage();
                msg.obj = scaledBitmap;
                msg.what = 1234;
                shareHandler.sendMessage(msg);
            }
        });
    }

    private Bitmap loadDefaultIcon() {
        Bitmap drawableBit = null;
        drawableBit = NBSBitmapFactoryInstrumentation.decodeResource(activity
                .getApplicationContext().getResources(), R.drawable.lib_icon_app_logo);
        if (null != drawableBit) {
            int   bitSize = 60;
            int   width   = drawableBit.getWidth();
            int   height  = drawableBit.getHeight();
            double xScale = (double) bitSize / width;
            double yScale = (double) bitSize / height;

            // The larger ratio wins, so the shorter side becomes 60: a 200x100 logo gives xScale
            // 0.3 and yScale 0.6, so scale is 0.6 and the result is 120x60.
            float scale = (float) Math.max(xScale, yScale);

            drawableBit = Bitmap.createScaledBitmap(drawableBit,
                    (int) (scale * width), (int) (scale * height), true);
        }
        return drawableBit;
    }

    /**
     * do real call API share function to share
     * @param params Bundle
     */
    private void doShare(final Bundle params) {
        // No file copy is made here, so the image path in the bundle is shared as it is.
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
            @Override public void run() {
                super.run();
                if (!sdkReady) return;

                tempImagePath = "";
                // Bundle.getInt returns 0 when the key is absent, so a bundle without req_type
                // also goes to shareToQzone.
                int share_type = params.getInt("req_type");
                if (share_type == 1) {
                    shareToQQ(params);
                } else {
                    shareToQZone(params);
                }

                // If AppUtils cannot find QQ, what 5 is posted to the base-class handler after
                // 1000 ms.
                if (!AppUtils.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                    handler.sendEmptyMessageDelayed(5, 1000L);
                }
            }
        });
    }

    /**
     * Both SDK calls run on doShare's background thread with the activity and the listener last
     * passed to setUiListener, which is null if it was never set.
     */
    private void shareToQQ(final Bundle params) {
        tencentApi.shareToQQ(activity, params, uiListener);
    }

    private void shareToQZone(final Bundle params) {
        tencentApi.shareToQzone(activity, params, uiListener);
    }

    @Override public void shareImageByPath(String shareText, String sharePic, ShareActionCallback callback) {
        if(!isQQInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_tencent_is_not_installed));
            return;
        }

        // Set before branching so the direct path and the downloaded path both see it; a second
        // call during a pending download overwrites it, and the handler then sends the newer text.
        summary = shareText;
        shareListener = callback;

        File tempFile = new File(sharePic);
        if(!tempFile.exists()) {
            loadImageAndShare(sharePic);
        } else {
            shareLocalImage(sharePic);
        }
    }

    @Override public void shareBitmap(String shareText, Bitmap bigPic, ShareActionCallback callback) {
        // Saves the bitmap into shareImage as <millis>share.jpg, so the call below finds an
        // existing file and shares it directly.
        File saveFile = BitmapUtils.saveBitmap(bigPic,
                FileUtils.getStorageDirectory() + "/PrilaFen/shareImage",
                System.currentTimeMillis() + "share.jpg");

        if(saveFile != null) shareImageByPath(shareText, saveFile.getAbsolutePath(), callback);
        else {
            PromptUtils.showToast(activity.getApplicationContext(),
                    activity.getApplication().getString(R.string.lib_sso_share_error));
            if (activity instanceof TencentEntryActivity) activity.finish();
        }
    }

    @Override public void shareWebPage(String shareText, ShareActionCallback callback, String... shareParam) {
        if(!isQQInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_tencent_is_not_installed));
            if (activity instanceof TencentEntryActivity) activity.finish();
            return;
        }
        // Expects index 0 as the encoded title, index 1 as a local image path or image URL, and
        // index 2 as the encoded target URL.
        if (shareParam.length < 3) {
            PromptUtils.showToast(activity.getApplicationContext(),
                    activity.getApplication().getString(R.string.lib_sso_share_error));
            if (activity instanceof TencentEntryActivity) activity.finish();
            return;
        }

        shareListener = callback;
        // An existing local file shares only that image with shareText as summary. Title and
        // target URL are dropped.
        if (FileUtils.fileExists(shareParam[1])) {
            summary = shareText;
            shareLocalImage(shareParam[1]);
        } else {
            final Bundle params = new Bundle();
            params.putString("title", Uri.decode(shareParam[0]));    /*标题*/
            params.putString("targetUrl", Uri.decode(shareParam[2]));/*这条分享消息被好友点击后的跳转URL*/
            params.putString("summary", shareText);               /* 摘要*/
            // req_type 1 is the only value that doShare sends to shareToQQ.
            params.putInt("req_type", 1);/*set req type*/
            // An image URL is wrapped as a one-entry list to match the list form that the
            // local-image bundles use.
            if (!TextUtils.isEmpty(shareParam[1])) {
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(shareParam[1]);
                params.putStringArrayList("imageUrl", arrayList);/* img url list*/
            }
            doShare(params);
        }
    }

    @Override public boolean isAvailable() {
        // Reports availability with the same package lookup that guards the share methods.
        return isQQInstalled();
    }

    private static class ShareHandler extends BaseHandler {
        /**
         * BaseHandler holds the share object, and handle casts it back before handleResult runs.
         */
        public ShareHandler(QQSdkShareAlt reference) {
            super(reference);
        }
        @Override public void handle(Object reference, Message msg) {
            QQSdkShareAlt qq     = (QQSdkShareAlt) reference;
            handleResult(qq, msg);
        }

        public void handleResult(QQSdkShareAlt qqShare, Message msg) {
            if (msg == null || msg.what != 1234 || msg.obj == null
                    || !(msg.obj instanceof Bitmap)) {
                PromptUtils.showToast(qqShare.activity.getApplicationContext(),
                        qqShare.activity.getApplicationContext().getString(R.string.lib_sso_share_error));
                if (qqShare.activity instanceof TencentEntryActivity) qqShare.activity.finish();
            } else {
                // Stores the scaled bitmap as a new <millis>share.jpg in shareImage so it can be
                // shared as a local file.
                File saveFile = BitmapUtils.saveBitmap((Bitmap) msg.obj, FileUtils
                                .getStorageDirectory() + "/PrilaFen/shareImage",
                        System.currentTimeMillis() + "share.jpg");
                if (saveFile == null) {
                    PromptUtils.showToast(qqShare.activity.getApplicationContext(),
                            qqShare.activity.getApplicationContext().getString(R.string.lib_sso_share_error));
                    if (qqShare.activity instanceof TencentEntryActivity) qqShare.activity.finish();
                    return;
                }
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(saveFile.getAbsolutePath());
                Bundle params = new Bundle();
                params.putInt("req_type", 3);     // 设置图片分享，必须填写
                params.putStringArrayList("imageUrl", arrayList);
                // summary is read at handling time, so it reflects the most recent
                // shareImageByPath call rather than the one that started this download.
                params.putString("summary", qqShare.summary);
                qqShare.doShare(params);
            }
        }
    }

}
