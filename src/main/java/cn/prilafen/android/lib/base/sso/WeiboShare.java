/*
 * Shares text and an image to Weibo through a WbShareHandler, building a WeiboMultiMessage from
 * the text, title, actionUrl and image fields that each share method sets first. Local image files
 * are decoded and scaled on the calling thread and shared at once. A path that is not a local file
 * is downloaded on a background thread, which then posts message 1234 to handler2 so that
 * ShareHandler runs the share. When no image URL is given, a small app icon is used. Share
 * outcomes from the SDK are forwarded as messages 5, 6 and 7 on the handler field, not on
 * handler2.
 */
package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 微博相关分享功能在这里实现
 * </pre>
 */
@NBSInstrumented
public class WeiboShare extends SsoShareBase implements SsoCallbacks, WbShareCallback {
    private String text;
    private Bitmap image;
    private String title;
    private String actionUrl;
    private ShareHandler handler2;
    /**
     * May be null, as in the instance ShareDispatcher builds only to check installation;
     * shareMessage then sends nothing.
     */
    private WbShareHandler shareHandler;
    private String videoPath;

    public WeiboShare(Activity activity, WbShareHandler handler) {
        this.activity = activity;
        shareHandler = handler;
        initHandler();
    }

    private void initHandler() {
        // appId is filled with the callback URL from SsoConfigManager.
        appId = SsoConfigManager.getInstance().getCallbackUrl();
        handler2 = new ShareHandler(this);
    }

    protected void shareMessage(boolean hasText, boolean hasImage, boolean hasMultiImage, boolean hasVideo) {
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        if (hasText) {
            multiMessage.textObject = createTextObject();
        }
        if (hasImage) {
            multiMessage.imageObject = createImageObject();
        }

        if (hasMultiImage) {
            multiMessage.multiImageObject = createMultiImageObject();
        }

        if (hasVideo) {
            multiMessage.videoSourceObject = createVideoObject();
        }

        if (shareHandler != null) {
            shareHandler.shareMessage(multiMessage, false);
        }
    }

    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        StringBuilder textBuilder = new StringBuilder();
        // Text and actionUrl are joined with no separator, e.g. "abc" and "def" give "abcdef"; a
        // null or empty part adds nothing.
        textBuilder.append(TextUtils.isEmpty(text) ? "" : text);
        textBuilder.append(TextUtils.isEmpty(actionUrl) ? "" : actionUrl);
        textObject.text = textBuilder.toString();
        textObject.title = title;
        textObject.actionUrl = actionUrl;
        return textObject;
    }

    private ImageObject createImageObject() {
        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(image);
        return imageObj;
    }

    private MultiImageObject createMultiImageObject() {
        MultiImageObject imageObject = new MultiImageObject();
        ArrayList<Uri> multiImage = new ArrayList<>();
        imageObject.setImageList(multiImage);
        return imageObject;
    }

    private VideoSourceObject createVideoObject() {
        VideoSourceObject videoSourceObject = new VideoSourceObject();
        videoSourceObject.videoPath = Uri.fromFile(new File(videoPath));
        return videoSourceObject;
    }

    private void loadImage(String filepath) {
        File imageFile = new File(filepath);
        // A missing file shows a toast with the path and leaves image unchanged.
        if (!imageFile.exists()) {
            String error = activity.getApplicationContext().getString(R.string.lib_send_img_file_not_exist);
            PromptUtils.showToast2(activity.getApplicationContext(), error + " path = "+filepath);
            return;
        }
        Bitmap tmp = NBSBitmapFactoryInstrumentation.decodeFile(filepath);
        if (tmp == null) {
            return;
        }
        int expectWidth = 450;
        // The width is fixed at 450 and the height keeps the aspect ratio: 900x600 becomes
        // 450x300, and integer division rounds down, so 1000x333 gives a height of 149.
        int expectHeight = tmp.getWidth() > 0 ? tmp.getHeight() * expectWidth / tmp.getWidth() : expectWidth;
        image = Bitmap.createScaledBitmap(tmp, expectWidth, expectHeight, true);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // source is recycled only when a new bitmap was made.
        if (image != tmp) {
            tmp.recycle();
        }
    }

    //异步加载图片，完成后发送消息通知分享
    private void loadImageAsync(final String url) {
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
            @Override
            public void run() {
                super.run();
                // A failed download falls back to the default icon, which is then scaled up to 450
                // wide like any other image.
                Bitmap bitmap = FileUtils.downloadBitmap(url);
                if (bitmap == null) {
                    bitmap = defaultIcon();
                }
                int expectWidth = 450;
                int expectHeight = bitmap.getWidth() > 0 ? bitmap.getHeight() * expectWidth / bitmap.getWidth() : expectWidth;
                image = Bitmap.createScaledBitmap(bitmap, expectWidth, expectHeight, true);
                if (image != bitmap) {
                    bitmap.recycle();
                }
                Message message = handler2.obtainMessage();
                // ShareHandler only checks obj for non-null; the share itself reads the image
                // field set above.
                message.obj = image;
                message.what = 1234;
                handler2.sendMessage(message);
            }
        });
    }

    //默认分享展示icon
    private Bitmap defaultIcon() {
        Bitmap icon = NBSBitmapFactoryInstrumentation.decodeResource(activity.getApplicationContext().getResources(), R.drawable.lib_icon_app_logo);
        int maxWidth = 60;
        int maxHeight = 60;
        if (icon != null) {
            int width = icon.getWidth();
            int height = icon.getHeight();
            // 计算缩放比例
            double scaleWidth = (double) maxWidth / width;
            double scaleHeight = (double) maxHeight / height;
            // Taking the larger ratio makes the shorter side 60: a 120x240 icon scales by 0.5 to
            // 60x120.
            float scale = (float) Math.max(scaleWidth, scaleHeight);
            return Bitmap.createScaledBitmap(icon, (int) (width * scale), (int) (height * scale), true);
        }
        // Reached only when decoding fails, so null is returned.
        return icon;
    }

    /**
     * 微博是否已经安装
     */
    private boolean isWeiboInstalled() {
        try {
            // With no flags only an installed app matches.
            activity.getApplicationContext().getPackageManager().getApplicationInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 使用图片路径进行分享，本地不存在时按网络地址异步加载
     *
     * @param text
     * @param imagePath
     * @param callback
     */
    public void shareWithImagePath(String text, String imagePath, ShareActionCallback callback) {
        this.text = text;
        // A path not found on disk is treated as a URL; the share then happens later from
        // ShareHandler instead of before this method returns.
        if (!new File(imagePath).exists()) {
            loadImageAsync(imagePath);
        } else {
            loadImage(imagePath);
            shareMessage(true, true, false, false);
        }
    }

    /**
     * 使用Bitmap进行分享
     *
     * @param text
     * @param image
     * @param callback
     */
    public void shareWithBitmap(String text, Bitmap image, ShareActionCallback callback) {
        // text is stored here, so the text object uses the text given to this call.
        this.text = text;
        // title and actionUrl are not reset, so values left by an earlier shareFromParts on this
        // instance still go into the text object.
        this.image = image;
        shareMessage(true, true, false, false);
    }

    /**
     * 使用标题、图片地址、链接进行分享
     *
     * @param text
     * @param callback
     * @param params 标题、图片地址、链接
     */
    public void shareFromParts(String text, ShareActionCallback callback, String... params) {
        // params must hold the title, the image path or URL, and the action URL; with fewer, an
        // error toast is shown and no field is changed.
        if (params.length < 3) {
            PromptUtils.showToast(activity.getApplicationContext(), activity.getApplication().getString(R.string.lib_sso_share_error));
            return;
        }
        this.text = text;
        // The title and action URL are percent-decoded; the image path is used as given.
        title = Uri.decode(params[0]);
        String imageUrl = params[1];
        actionUrl = Uri.decode(params[2]);
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!new File(imageUrl).exists()) {
                loadImageAsync(imageUrl);
            } else {
                loadImage(imageUrl);
                shareMessage(true, true, false, false);
            }
        } else {
            // With no image URL, the small default icon is shared directly, without the 450-wide
            // scaling.
            image = defaultIcon();
            shareMessage(true, true, false, false);
        }
    }

    public boolean isAvailable() {
        return isWeiboInstalled();
    }

    @Override
    public void onWbShareSuccess() {
        // Results go to the handler field, not handler2, as what codes 5, 6 and 7 for success,
        // failure and cancel.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onWbShareFail() {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onWbShareCancel() {
        handler.sendEmptyMessage(7);
    }

    private static class ShareHandler extends BaseHandler<WeiboShare> {

        public ShareHandler(WeiboShare owner) {
            super(owner);
        }

        @Override
        public void handle(WeiboShare owner, Message msg) {
            handleShareResult(owner, msg);
        }

        public void handleShareResult(WeiboShare owner, Message msg) {
            // Any message other than 1234 with a non-null obj shows the share-error toast; in this
            // class handler2 only ever receives 1234.
            if (msg != null && msg.what == 1234 && msg.obj != null) {
                owner.shareMessage(true, true, false, false);
            } else {
                PromptUtils.showToast(owner.activity.getApplicationContext(), owner.activity.getApplicationContext().getString(R.string.lib_sso_share_error));
            }
        }
    }

}
