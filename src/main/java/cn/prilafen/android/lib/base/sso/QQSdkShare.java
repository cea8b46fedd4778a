/*
 * Handles QQ login and image or web-page sharing for one activity through the Tencent SDK. The
 * constructor creates the SDK client from the id that SsoConfigManager returns; if that throws,
 * sdkReady stays false and every later doShare does nothing. Shares reach doShare by three routes:
 * an existing file goes through shareLocalImage, a path with no file behind it is downloaded and
 * scaled on a background task and then saved by ShareHandler, and a web page sends a title, target
 * URL, summary and image URL. doShare copies a local image to a new file, keeps that path for
 * clearTempImage, and calls shareToQQ with the listener last passed to setUiListener.
 */
package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.prilafen.app.ui.qqShare.QQLoginInnerActivity;
import com.prilafen.app.ui.qqShare.TencentEntryActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;

/**
 * QQ login and sharing through the Tencent SDK.
 */
@NBSInstrumented
public class QQSdkShare extends SsoShareBase implements SsoCallbacks {
    public static final String TAG = "j";
    private Tencent tencentApi = null;
    /**
     * True only after createInstance returned without a RuntimeException; doShare checks it and
     * quietly skips the share when it is false.
     */
    private boolean sdkReady = false;
    private IUiListener uiListener;
    /**
     * Static and shared by every instance: each login with a non-null callback replaces it, and a
     * null callback leaves the previous listener in place.
     */
    public static QqAuthListener listenerHelper;
    private ShareHandler shareHandler;

    /**
     * Written by doShare on its background thread: it holds the copied file's path, or an empty
     * string when there was no local image to copy.
     */
    private String tempImagePath;

    public QQSdkShare(Activity activity) {
        this.activity = activity;
        initTencent();
    }

    public void initTencent() {
        try {
            // The same value is stored in appId, so getAppId returns it, or null after a failed
            // init.
            String qqAppId = SsoConfigManager.getInstance().getAppSecret();
            tencentApi = Tencent.createInstance(qqAppId, activity.getApplicationContext());
            sdkReady = true;
            appId = qqAppId;
        } catch (RuntimeException e) {
            sdkReady = false;
            appId = null;
        }
        // Built whether or not the SDK came up, so loadImageAndShare always has a handler to post
        // to.
        shareHandler = new ShareHandler(this);
    }

    public void setUiListener(IUiListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Deletes only the most recent copy that doShare made; call it after the share has finished.
     */
    public void clearTempImage() {
        deleteTempFile(tempImagePath);
    }

    private void deleteTempFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            return;
        }

        // After deleting the file, the whole shareImage directory is emptied, which also removes
        // the bitmaps saved there by shareBitmap and ShareHandler. The log line reports only a
        // failure of the first delete.
        boolean result = tempFile.delete();
        File shareDir = new File(FileUtils.getStorageDirectory(), "/PrilaFen/shareImage");
        // clean the shareDir
        FileUtils.deleteContents(shareDir);

        if (!result) {
            LogUtils.info(TAG, "delete tempFile fail");
        }
    }

    /**
     * NameNotFoundException is the only "not installed" signal. With no flags only an installed
     * app matches.
     */
    private boolean isQQInstalled() {
        boolean isQQInstalled = true;
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        try {
            pm.getApplicationInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isQQInstalled = false;
        }
        return isQQInstalled;
    }

    private void shareLocalImage(String targetImage) {
        // An empty path shows the error toast and closes the host only when it is a
        // TencentEntryActivity; every failure branch in this class uses the same toast-then-finish
        // pattern.
        if (TextUtils.isEmpty(targetImage)) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplication().getString(R.string.lib_sso_share_error));
            if (activity instanceof TencentEntryActivity) {
                activity.finish();
            }
            return;
        }

        Bundle params = new Bundle();
        // These three keys (req_type 5, imageLocalUrl and appName) make up the local-image bundle,
        // and ShareHandler.handleResult builds the same one.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", targetImage);
        params.putString("appName", activity.getApplicationContext().getString(R.string.lib_black_fish));

        doShare(params);
    }

    /**
     * Loads the image, falling back to the app logo, and hands the scaled copy to the handler.
     *
     * @param iconPath image location
     */
    private void loadImageAndShare(final String iconPath) {
        // Runs off the main thread. A failed download falls back to the app logo, and the result
        // is stretched to 150x150 without keeping its aspect ratio.
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap;
                bitmap = FileUtils.downloadBitmap(iconPath);
                if (bitmap == null) {
                    bitmap = loadDefaultIcon();
                }
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                // createScaledBitmap may hand back the source itself when no scaling is needed
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                }

                // The bitmap goes back through what 1234; handleResult treats any other what, or
                // an obj that is not a Bitmap, as a failure.
                Message msg = shareHandler.obtainMessage();
                msg.obj = scaledBitmap;
                msg.what = 1234;
                shareHandler.sendMessage(msg);
            }
        });
    }

    private Bitmap loadDefaultIcon() {
        Bitmap drawableBit;
        drawableBit = NBSBitmapFactoryInstrumentation.decodeResource(activity.getApplicationContext().getResources(), R.drawable.lib_icon_app_logo);
        if (drawableBit != null) {
            int bitSize = 60;
            int width = drawableBit.getWidth();
            int height = drawableBit.getHeight();
            double xScale = (double) bitSize / width;
            double yScale = (double) bitSize / height;
            // The larger ratio is used, so the shorter side becomes 60 and the longer side 60 or
            // more: a 120x240 logo gives xScale 0.5 and yScale 0.25, so scale is 0.5 and the
            // result is 60x120.
            float scale = (float) Math.max(xScale, yScale);
            drawableBit = Bitmap.createScaledBitmap(drawableBit, (int) (scale * width), (int) (scale * height), true);
        }
        return drawableBit;
    }

    /**
     * do real call API share function to share
     *
     * @param params Bundle
     */
    private void doShare(final Bundle params) {
        // Runs on a background task, so the SDK call below is made off the main thread.
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
            @Override
            public void run() {
                super.run();
                if (!sdkReady) {
                    return;
                }
                String imagePath = params.getString("imageLocalUrl");
                String destFile = "";
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        // The copy sits beside the source with the current millis in front of the
                        // name, for example dir/share.jpg becomes dir/<millis>share.jpg, so
                        // repeated shares never overwrite each other.
                        destFile = file.getParent() + "/" + System.currentTimeMillis() + file.getName();
                        // The copy is limited to 1536000 bytes. Only a successful copy switches
                        // the bundle to the new path; otherwise the original file is shared, but
                        // tempImagePath still names the destination.
                        boolean isCopied = BitmapUtils.copyFileWithLimit(imagePath, destFile, 1536000L);
                        if (isCopied) {
                            params.putString("imageLocalUrl", destFile);
                        }
                    }
                }
                // An empty value here makes a later clearTempImage return without deleting
                // anything.
                tempImagePath = destFile;

                tencentApi.shareToQQ(activity, params, uiListener);

                // If the AppUtils check finds QQ missing, the base-class handler receives what 5
                // one second later.
                if (!AppUtils.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                    handler.sendEmptyMessageDelayed(5, 1000L);
                }

            }
        });
    }

    @Override
    public void login(UserInfoCallback callback) {
        // The login itself runs in QQLoginInnerActivity; this method only stores the callbacks and
        // starts that activity.
        authCallback = callback;
        if (null != callback) {
            listenerHelper = new QqAuthListener(callback, 0, activity);
        }
        Intent qqLogin = new Intent(activity, QQLoginInnerActivity.class);
        activity.startActivity(qqLogin);
    }

    @Override
    public void shareImageByPath(String shareText, String sharePic, ShareActionCallback callback) {
        // A missing QQ here only shows the toast and does not finish the host, unlike
        // shareWebPage.
        if (!isQQInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_tencent_is_not_installed));
            return;
        }

        shareListener = callback;

        File tempFile = new File(sharePic);
        // A path with no file behind it is treated as a remote location and fetched by
        // loadImageAndShare.
        if (!tempFile.exists()) {
            loadImageAndShare(sharePic);
        } else {
            shareLocalImage(sharePic);
        }
    }

    @Override
    public void shareBitmap(String shareText, Bitmap bigPic, ShareActionCallback callback) {
        // Writes the bitmap into shareImage as <millis>share.jpg, so shareImageByPath then takes
        // its existing-file branch.
        File saveFile = BitmapUtils.saveBitmap(bigPic, FileUtils.getStorageDirectory() + "/PrilaFen/shareImage", System.currentTimeMillis() + "share.jpg");

        if (saveFile != null) {
            shareImageByPath(shareText, saveFile.getAbsolutePath(), callback);
        } else {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplication().getString(R.string.lib_sso_share_error));
            if (activity instanceof TencentEntryActivity) {
                activity.finish();
            }
        }
    }

    @Override
    public void shareWebPage(String shareText, ShareActionCallback callback, String... shareParam) {
        if (!isQQInstalled()) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.lib_tencent_is_not_installed));
            if (activity instanceof TencentEntryActivity) {
                activity.finish();
            }
            return;
        }
        // Expects index 0 as the encoded title, index 1 as a local image path or image URL, and
        // index 2 as the encoded target URL.
        if (shareParam.length < 3) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplication().getString(R.string.lib_sso_share_error));
            if (activity instanceof TencentEntryActivity) {
                activity.finish();
            }
            return;
        }

        shareListener = callback;
        // If the image is an existing local file, only that image is shared; the title, text and
        // target URL are not sent.
        if (FileUtils.fileExists(shareParam[1])) {
            shareLocalImage(shareParam[1]);
        } else {
            final Bundle params = new Bundle();
            params.putString("title", Uri.decode(shareParam[0])); /*标题*/
            params.putString("targetUrl", Uri.decode(shareParam[2])); /*这条分享消息被好友点击后的跳转URL*/
            params.putString("summary", shareText); /* 摘要*/
            if (!TextUtils.isEmpty(shareParam[1])) {
                params.putString("imageUrl", shareParam[1]);  /*图片链接*/
            }
            doShare(params);
        }
    }

    @Override
    public boolean isAvailable() {
        return isQQInstalled();
    }

    public String getAppId() {
        return appId;
    }

    private static class ShareHandler extends BaseHandler {
        /**
         * Holds the share object through BaseHandler, and handle casts it back before dispatching
         * to handleResult.
         */
        public ShareHandler(QQSdkShare reference) {
            super(reference);
        }

        @Override
        public void handle(Object reference, Message msg) {
            QQSdkShare qq = (QQSdkShare) reference;
            handleResult(qq, msg);
        }

        public void handleResult(QQSdkShare qqShare, Message msg) {
            if (msg == null || msg.what != 1234 || msg.obj == null || !(msg.obj instanceof Bitmap)) {
                PromptUtils.showToast(qqShare.activity.getApplicationContext(), qqShare.activity.getApplicationContext().getString(R.string.lib_sso_share_error));
                if (qqShare.activity instanceof TencentEntryActivity) {
                    qqShare.activity.finish();
                }
            } else {
                // Saves the scaled bitmap as a new jpg and shares it with the same bundle that
                // shareLocalImage builds; doShare then copies it once more.
                File saveFile = BitmapUtils.saveBitmap((Bitmap) msg.obj, FileUtils.getStorageDirectory() + "/PrilaFen/shareImage", System.currentTimeMillis() + "share.jpg");
                if (saveFile == null) {
                    PromptUtils.showToast(qqShare.activity.getApplicationContext(), qqShare.activity.getApplicationContext().getString(R.string.lib_sso_share_error));
                    if (qqShare.activity instanceof TencentEntryActivity) {
                        qqShare.activity.finish();
                    }
                    return;
                }

                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", saveFile.getAbsolutePath());
                params.putString("appName", qqShare.activity.getApplicationContext().getString(R.string.lib_black_fish));

                qqShare.doShare(params);
            }
        }
    }

}
