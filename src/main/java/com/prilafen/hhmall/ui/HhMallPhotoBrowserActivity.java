/*
 * Shows a QR image loaded from the URL in the launching intent and lets the user replace it by
 * picking and cropping a new image. Tapping the underlined change text starts the Boxing picker
 * with request code 2. onActivityResult decodes the picked image, and only a decoded text with the
 * expected link prefix goes on to uploadQrImage, which sends the image as Base64. saveQrCode then
 * stores the returned URL on the member record, refreshes the image and posts a ChangeQrEvent. The
 * progress dialog opened before the upload is closed on every success and failure branch of these
 * two chained requests.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ChangeQrEvent;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtil;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.zxing.activity.QrCodeScanner;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 图片浏览页
 */
@NBSInstrumented
public class HhMallPhotoBrowserActivity extends BaseHhMallActivity {
    /**
     * Holds the QR image on screen; it starts at qrUrl and switches to the saved URL after a
     * successful change.
     */
    private BFImageView qrImageView;
    /**
     * Read in getIntentData with getStringExtra, so it is null when the extra is absent, and it is
     * passed to setImageURL as it is.
     */
    private String qrUrl;
    private TextView tvChange;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        qrUrl = getIntent().getStringExtra(IntentKeys.hhmallQrExtra);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        qrImageView = (BFImageView) findViewById(R.id.bfv_qr);
        tvChange = (TextView) findViewById(R.id.tv_change);
        // Underlines the change text so it reads as a link; setFlags replaces every other flag
        // already set on that paint.
        tvChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qrImageView.setImageURL(qrUrl);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The crop output goes in Boxing's cache dir, and an empty path means no usable
                // storage, so the user gets a toast and no picker starts. onClickEventExit is
                // called before the return so each enter call keeps its matching exit.
                String downloadPath = BoxingFileHelper.getCacheDir(mActivity);
                if (TextUtils.isEmpty(downloadPath)) {
                    ToastUtil.showToast(getString(R.string.boxing_storage_deny), 2);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Builds a file Uri named after the current time in milliseconds, such as
                // <millis>.png, so each pick writes a new file instead of reusing an earlier crop.
                Uri uri = new Uri.Builder()
                        .scheme("file")
                        .appendPath(downloadPath)
                        .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                        .build();
                // Single-image mode with a crop step whose output goes to the Uri above; it also
                // sets a placeholder resource for media items.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCropOption(new BoxingCropOption(uri)).withMediaPlaceHolderRes(R.mipmap.icon_default_avatar);
                // Request code 2 comes back as requestCode in onActivityResult and ends up as the
                // type that saveQrCode stores.
                Boxing.of(config).withIntent(mActivity, BoxingActivity.class).start(mActivity, 2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Receives taps from the close view wired in the view binding; taps from any other view id
     * only pass through the instrumentation calls.
     */
    @Override
    @OnClick({2131297302})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.iv_close_wechat_qrcode) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Neither requestCode nor resultCode is checked. Whether anything happens depends only on
     * Boxing.getResult giving at least one item whose first entry is an ImageMedia, and only that
     * first entry is used.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias == null || medias.isEmpty()) {
            return;
        }
        BaseMedia baseMedia = medias.get(0);
        if (!(baseMedia instanceof ImageMedia)) {
            return;
        }

        final ImageMedia imageMedia = (ImageMedia) baseMedia;
        // Decodes the picked file's path. The upload runs only when decoding succeeds and the text
        // has the expected prefix; in every other case a toast explains why nothing changed.
        QrCodeScanner.decodeImage(imageMedia.getPath(), new QrCodeScanner.DecodeCallback() {
            @Override
            public void onDecodeSuccess(Bitmap requestBitmap, String decodeResult) {
                LogUtil.debug("CodeUtils", decodeResult);
                // requestCode is captured as final so the upload path can pass it on as the type
                // for saveQrCode; with the picker started above, it is 2.
                if (decodeResult.startsWith("https://u.wechat.com/")) {
                    uploadQrImage(imageMedia.getPath(), requestCode);
                } else {
                    Toast.makeText(mActivity, "请确认是否为微信二维码", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDecodeFailed() {
                Toast.makeText(mActivity, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * First of two chained requests: the file is sent as Base64 under a fixed type of 2, and the
     * returned URL goes to saveQrCode, which closes the progress dialog itself. A blank URL or an
     * error closes it here.
     */
    private void uploadQrImage(final String imagePath, final int type) {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("imageCode", FileUtils.readFileAsBase64(imagePath, true));
        HhMallWorkManager.startRequest(mActivity, MainApi.uploadImageEx, map, new ResultCallback<String>() {
            @Override
            public void onSuccess(String url, boolean fromCache) {
                if (!com.prilafen.hhmall.utils.StringUtils.isBlank(url)) {
                    saveQrCode(type, url);
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(ApiError e) {
                dismissProgressDialog();
                PromptUtils.showApiError(mActivity, e);
            }
        });
    }

    /**
     * Stores the uploaded URL in the member field chosen by type. On success the dialog closes,
     * listeners on the default EventBus receive a ChangeQrEvent, and the image view loads the new
     * URL. For type 2, which is what request code 2 produces, the newcomer task is reported as
     * well.
     */
    private void saveQrCode(final int type, final String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("value", url);
        HhMallWorkManager.startRequest(this, MainApi.memberModify, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response, boolean fromCache) {
                dismissProgressDialog();
                EventBus.getDefault().post(new ChangeQrEvent());
                qrImageView.setImageURL(url);
                if (2 == type) {
                    reportWechatQrCode();
                }
            }

            @Override
            public void onError(ApiError e) {
                dismissProgressDialog();
                PromptUtils.showApiError(mActivity, e);
            }
        });
    }

    /**
     * Sends a report with type 2 to the newcomer-task endpoint and does not wait on it. Both
     * outcomes are only logged, so a failure here leaves the saved QR code untouched.
     */
    private void reportWechatQrCode() {
        Map<String, Object> map = new HashMap<>(4);
        map.put("type", 2);
        HhMallWorkManager.startRequest(this, MainApi.newcomerTask, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response, boolean fromCache) {
                LogUtil.error("HhMallPhotoBrowserActivity", "upload wechat qr code task finished");
            }

            @Override
            public void onError(ApiError e) {
                LogUtil.error("HhMallPhotoBrowserActivity", "upload wechat qr code task error");
            }
        });
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_hh_mall_photo_browser;
    }

    /**
     * Returns null, so the base class gets no host callback for this screen; createPresenter below
     * likewise supplies no presenter.
     */
    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * The lifecycle overrides below wrap each super call in NBS begin and end calls keyed by the
     * class name, so each trace spans the base class work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
