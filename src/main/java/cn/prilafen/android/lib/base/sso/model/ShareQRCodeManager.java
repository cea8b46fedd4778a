/*
 * Builds a share poster by putting a QR code over a background image and hands the result to a
 * ShareDownloadListener. shareQRCode stores the share info, channel and listener on the singleton.
 * It then either requests a mini-program code from the server or downloads the QR logo on a
 * background thread. Each finished step posts a Message to ShareHandler. A logo or mini-program
 * message produces the QR bitmap and starts the background download. The background message
 * composites the poster. The handler keeps the logo and QR bitmaps between these messages, so
 * within one run the background message must arrive after the logo or mini-program message.
 */
package cn.prilafen.android.lib.base.sso.model;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.beans.MpCodeInput;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.qrcode.QrCodeEncoder;
import cn.prilafen.android.lib.base.net.ApiEndpoint;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.utils.ThreadUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * 生成带二维码海报
 */
public class ShareQRCodeManager {

    private static String LOG_TAG = "ShareQRCodeManager";
    private static final float IMAGE_RADIO = 0.3f; // logo 大小相对 QRCodeSize 的缩放比例
    private static final int TIME_OUT = 2000; // 下载图片超时时间
    private static final int TYPE_QRCODE = 1; // 二维码
    private static final int TYPE_BACK = 2; // 背景图
    private static final int TYPE_LOGO = 3;// 二维码 Logo
    private static final int TYPE_MP = 4;// 小程序二维码
    /**
     * Listener, share info and channel are overwritten by every shareQRCode call and read later by
     * the handler and createShareBitmap.
     */
    private ShareDownloadListener mListener;

    private BFShareInfo mShareInfo;
    private int mShareChannel;
    /**
     * Created with the singleton, so each run posts its step messages through this same handler.
     */
    private ShareHandler mShareHandler = new ShareHandler(this);

    public interface ShareDownloadListener {

        // downStatus: 1 表示成功; 4 表示二维码和分享图都获取失败(bitmap 为 null); -1 表示分享信息为空
        void imageDownload(Bitmap bitmap, int channel, int downStatus);

    }

    volatile static ShareQRCodeManager defaultInstance;

    /**
     * Double-checked lazy singleton; the volatile field lets other threads see a fully constructed
     * instance.
     */
    public static ShareQRCodeManager getInstance() {
        if (defaultInstance == null) {
            synchronized (ShareQRCodeManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShareQRCodeManager();
                }
            }
        }
        return defaultInstance;
    }

    private ShareQRCodeManager() {
    }

    public void shareQRCode(final BFShareInfo shareInfo, final int shareChannel, ShareDownloadListener listener) {
        this.mShareInfo = shareInfo;
        this.mShareChannel = shareChannel;
        this.mListener = listener;

        // A null share info ends the run at once with status -1 and a null bitmap.
        if (mShareInfo == null) {
            if (mListener != null) {
                mListener.imageDownload(null, mShareChannel, -1);
            }
            return;
        }

        // Share type 7 on channel 10002 or 1 takes the mini-program path; userBaseImge tests the
        // same condition to pick baseImageUrl as the background. Any other case downloads the
        // logo, scaled to 30% of the QR size, e.g. qrCodeSize 200 gives a 60 px logo.
        if (shareInfo.shareType == 7 && (shareChannel == 10002 || shareChannel == 1)) {
            downLoadMpCode();
        }
        else {
            startDownloadImage(shareInfo.qrCodeLogo, (int) (shareInfo.qrCodeSize * IMAGE_RADIO), TYPE_LOGO);
        }
    }

    /**
     * 下载小程序码
     */
    private void downLoadMpCode() {
        // Splits shareAppPath at the first '?': "pages/index?id=5" gives page "pages/index" and
        // scene "id=5". With no '?' the scene stays empty.
        String[] result = {"",""};
        String temp[] = mShareInfo.shareAppPath.split("[?]");
        if (temp != null) {
            if (temp.length > 0)
                result[0] = temp[0];
            if (temp.length > 1)
                result[1] = temp[1];
        }

        MpCodeInput params = new MpCodeInput();
        params.width = mShareInfo.qrCodeSize;
        params.id = mShareInfo.shareAppID; // 小程序 ID
        params.page = result[0]; // 跳转小程序的 path
        params.scene = result[1]; // 跳转小程序的参数
        params.isHyaline = mShareInfo.qrCodeIsHyaline; // 是否背景透明

        RequestHelper.send(ApiEndpoint.QR_CODE, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data, boolean cached) {
                Bitmap bitmap = FileUtils.base64ToBitmap(data);
                // An empty or recycled result is posted as a null TYPE_LOGO message. The handler
                // then builds a local QR code without a logo, so a poster is still produced.
                if (bitmap == null || bitmap.isRecycled()) {
                    sendMsg(null, TYPE_LOGO);
                }
                else {
                    sendMsg(bitmap, TYPE_MP);
                }
            }

            @Override
            public void onError(ApiError error) {
                sendMsg(null, TYPE_LOGO);
            }
        });
    }


    /**
     * 下载图片，并通知外部
     *
     * @param imageUrl   图片地址
     * @param imageWidth 缩放后的宽高，不大于 0 时保持原尺寸
     * @param imageType  结果消息类型
     */
    private void startDownloadImage(final String imageUrl, final int imageWidth, final int imageType) {
        ThreadUtils.execute(new ThreadUtils.BackgroundTask(2) {
            @Override
            public void run() {
                super.run();
                // An empty URL still posts a (null) result so the handler's chain continues to the
                // next step.
                if (TextUtils.isEmpty(imageUrl)) {
                    sendMsg(null, imageType);
                    return;
                }

                // URLs using the router scheme are resolved through PageRouter, which delivers the
                // bitmap in a callback. It is copied at its own size before posting.
                if (imageUrl.startsWith(PageRouter.scheme)) {
                    PageRouter.route(BaseConfig.getAppContext(), imageUrl, new PageCompletionListener<Bitmap>() {
                        @Override
                        public void onPageComplete(Bitmap result) {
                            Bitmap pt = Bitmap.createScaledBitmap(result, result.getWidth(), result.getHeight(), true);
                            sendMsg(pt, imageType);
                        }
                    });

                    return;
                }

                // A plain URL is downloaded with a 2000 ms timeout; a failed download posts null
                // rather than stopping the run.
                Bitmap pt = FileUtils.downloadBitmapWithTimeout(imageUrl, TIME_OUT);
                if (pt == null) {
                    // 图片下载失败
                    sendMsg(null, imageType);
                    return;
                }

                // Background images and non-positive widths keep their own size. Otherwise the
                // image becomes a square of imageWidth, e.g. 60 gives 60x60.
                if (imageType == TYPE_BACK || imageWidth <= 0) {
                    // 按原尺寸复制
                    pt = Bitmap.createScaledBitmap(pt, pt.getWidth(), pt.getHeight(), true);
                }
                else {
                    pt = Bitmap.createScaledBitmap(pt, imageWidth, imageWidth, true);
                }

                sendMsg(pt, imageType);
            }
        });
    }

    /**
     * Every step result goes through mShareHandler, so handle() receives each result as a message
     * of the given type.
     */
    private void sendMsg(Bitmap obj, int what) {
        Message msg = mShareHandler.obtainMessage();
        msg.obj = obj;
        msg.what = what;
        mShareHandler.sendMessage(msg);
    }

    private static class ShareHandler extends BaseHandler<ShareQRCodeManager> {

        /**
         * Held between messages of one run: set by the logo or mini-program message and read when
         * the background message arrives.
         */
        private Bitmap mLogoBitmap;
        private Bitmap mQRCodeBitmap;

        public ShareHandler(ShareQRCodeManager shareManager) {
            super(shareManager);
        }


        @Override
        public void handle(ShareQRCodeManager shareManager, Message msg) {
            if (msg == null) {
                return;
            }

            // The logo may be null here (empty URL or failed download); createQrCode still
            // produces a plain QR code in that case.
            if (msg.what == TYPE_LOGO) {
                mLogoBitmap = (Bitmap) msg.obj;
                mQRCodeBitmap = shareManager.createQrCode(shareManager.mShareInfo, mLogoBitmap);
                shareManager.startDownloadImage(shareManager.userBaseImge() ? shareManager.mShareInfo.baseImageUrl : shareManager.mShareInfo.shareImageUrl, 0, TYPE_BACK);
            }
            else if (msg.what == TYPE_MP) {
                // TYPE_MP is only posted with a non-null bitmap. It is scaled to qrCodeSize, or
                // 120 px when that is not positive. No logo is used on this path.
                Bitmap qrCode = (Bitmap) msg.obj;
                mLogoBitmap = null;
                int logoSize = shareManager.mShareInfo.qrCodeSize > 0 ? shareManager.mShareInfo.qrCodeSize : 120;
                mQRCodeBitmap = Bitmap.createScaledBitmap(qrCode, logoSize, logoSize, true);
                shareManager.startDownloadImage(shareManager.userBaseImge() ? shareManager.mShareInfo.baseImageUrl : shareManager.mShareInfo.shareImageUrl, 0, TYPE_BACK);
            }
            else if (msg.what == TYPE_BACK) {
                // Final step: combines the stored QR and logo bitmaps with the downloaded
                // background.
                shareManager.createShareBitmap(mQRCodeBitmap, (Bitmap) msg.obj, mLogoBitmap);
            }
        }
    }

    /**
     * 生成带二维码和Logo的海报
     */
    private void createShareBitmap(Bitmap qrCodeBitmap, Bitmap shareBitmap, Bitmap qrCodeLogoBitmap) {
        int status = 1; // 1为成功，4为二维码和分享图都获取失败

        // Status 4 with a null bitmap only when both the QR code and the background are missing.
        // With a background, the QR and logo are overlaid at the share info's coordinates. With
        // only a QR code, the bare QR bitmap is returned with status 1.
        if (qrCodeBitmap == null && shareBitmap == null) {
            status = 4;
            qrCodeBitmap = null; // 二维码和分享图都没有，则直接返回null
        }
        else if (shareBitmap != null) {
            shareBitmap = BitmapUtils.overlayBitmaps(shareBitmap, qrCodeBitmap, mShareInfo.qrCodeX, mShareInfo.qrCodeY,
                    qrCodeLogoBitmap, mShareInfo.qrCodeLogoX, mShareInfo.qrCodeLogoY, mShareInfo.qrCodeLogoSize);
            qrCodeBitmap = shareBitmap;
        }

        if (mListener != null) {
            mListener.imageDownload(qrCodeBitmap, mShareChannel, status);
        }
    }

    private boolean userBaseImge() {
        return mShareInfo.shareType == 7 && (mShareChannel == 10002 || mShareChannel == 1);
    }

    private Bitmap createQrCode(BFShareInfo info, Bitmap logo) {
        Bitmap qrCodeBitmap = null;
        // Fallback edge length when qrCodeSize is not positive, e.g. 0 gives a 120x120 code.
        int QR_CODE_SIZE = 120;

        int qrCodeWidth = info.qrCodeSize > 0 ? info.qrCodeSize : QR_CODE_SIZE;
        int logoWidth = info.qrCodeLogoSize;
        try {
            // The logo is embedded in the code only when both logo coordinates are non-positive
            // and the logo size is positive. Otherwise a plain code is encoded, and
            // createShareBitmap passes the logo to overlayBitmaps with its coordinates.
            if (info.qrCodeLogoX <= 0 && info.qrCodeLogoY <= 0 && logoWidth > 0) {
                qrCodeBitmap = QrCodeEncoder.encodeWithLogo(mShareInfo.shareWebUrl, qrCodeWidth, qrCodeWidth, logo, BarcodeFormat.QR_CODE,
                        logoWidth);
            }
            else {
                qrCodeBitmap = QrCodeEncoder.encode(mShareInfo.shareWebUrl, qrCodeWidth, qrCodeWidth, BarcodeFormat.QR_CODE);
            }
        } catch (WriterException e) {
            LogUtils.error(LOG_TAG, "create QRCode failed!");
        }

        return qrCodeBitmap;
    }

}
