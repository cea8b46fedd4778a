/*
 * Builds a shareable poster for a published note and lets the user share it. initView reads
 * contentId and, if it is non-zero, getContent requests MainApi.notePosterShare. Its success
 * callback calls generateImage, which fills an offscreen layout with texts and a QR code, loads
 * the main image and then the avatar, and finally snapshots the layout into finalBitmap and shows
 * it. The share buttons pass finalBitmap to ShareUtils and do nothing until it exists, while close
 * and onDestroy both set the AppPrefs share flag to "ok".
 */
package com.prilafen.hhmall.ugc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.bean.NoteShareBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ShareExperienceActivity extends BaseHhMallActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.save_view)
    LinearLayout saveView;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_moments)
    LinearLayout llMoments;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.close)
    ImageView close;
    /**
     * Read from the launching Intent; 0 means the extra was absent, and then no request is made.
     */
    long contentId;
    /**
     * Stays null until both image loads in generateImage succeed; onViewClicked uses it as the
     * gate for the share buttons.
     */
    private Bitmap finalBitmap;
    protected RelativeLayout rootLayout;
    /**
     * These point into the offscreen poster layout, not the activity's own views, and are
     * reassigned on each generateImage call.
     */
    protected ImageView mainIv;
    protected ImageView avatar;
    protected ImageView qrCode;
    protected TextView name;
    protected TextView desc;
    protected TextView title;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_experience;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected void initView() {
        contentId = getIntent().getLongExtra("contentId", 0);
        // With contentId 0 the toast is shown and nothing else loads, so image stays empty and
        // only the close button responds.
        if (contentId == 0) {
            Toast.makeText(mActivity, "未获取到发布心得", Toast.LENGTH_SHORT).show();
            return;
        }
        getContent();
    }

    /**
     * 生成页面渲染图片
     */
    public void generateImage(NoteShareBean data) {
        //生成bitmap
        View shareExperienceView = LayoutInflater.from(this).inflate(R.layout.activity_share_experience_view, null);
        // The view is inflated with no parent and never attached to the window; it is measured
        // here with unspecified specs, before its texts and images are set.
        shareExperienceView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mainIv = (ImageView) shareExperienceView.findViewById(R.id.main_iv);
        avatar = (ImageView) shareExperienceView.findViewById(R.id.avatar);
        qrCode = (ImageView) shareExperienceView.findViewById(R.id.qr_code);
        name = shareExperienceView.findViewById(R.id.name);
        desc = shareExperienceView.findViewById(R.id.desc);
        title = shareExperienceView.findViewById(R.id.title);

        //填充内容并生成二维码
        name.setText(data.getNickName());
        desc.setText(data.getText());
        title.setText(data.getTitle());
        // The QR code encodes the note's share URL as a 120 by 120 bitmap.
        final Bitmap erwema = QrCodeUtils.createQrCode(data.getContentShareUrl(), 120, 120);
        qrCode.setImageBitmap(erwema);

        // The loads are chained: the avatar request starts only after the main image arrives, and
        // the snapshot is taken only inside the avatar callback, so the bitmap always contains
        // both images. If either load fails, the empty loadFailed handlers leave finalBitmap null
        // and the share buttons stay inert.
        GalleryUtils.loadImage(this, data.getMajorUrl(), new GalleryUtils.ImageLoadCallback() {
            @Override
            public void loadSuccess(Drawable drawable) {
                mainIv.setImageDrawable(drawable);

                GalleryUtils.loadImage(ShareExperienceActivity.this, data.getIconUrl(), new GalleryUtils.ImageLoadCallback() {
                    @Override
                    public void loadSuccess(Drawable drawable) {
                        avatar.setImageDrawable(drawable);

                        // The snapshot is shown in the activity's image view and kept for sharing;
                        // a later generateImage call would replace it.
                        finalBitmap = BitmapUtils2.createBitmap(shareExperienceView);
                        image.setImageBitmap(finalBitmap);
                    }

                    public void loadFailed(GlideException e) {

                    }
                });
            }

            public void loadFailed(GlideException e) {

            }
        });
    }

    public void getContent() {
        // Only contentId is sent; the initial capacity of 8 is just a sizing hint.
        Map<String, Object> params = new HashMap<>(8);
        params.put("contentId", contentId);

        HhMallWorkManager.startRequest(this, MainApi.notePosterShare, params, new ResultCallback<NoteShareBean>() {
            @Override
            public void onSuccess(NoteShareBean data, boolean isCache) {
                generateImage(data);
            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    @OnClick({R.id.ll_wechat, R.id.ll_moments, R.id.close})
    public void onViewClicked(View view) {
        // 关闭不依赖分享图片，其余操作需等图片生成
        if (finalBitmap == null && view.getId() != R.id.close) return;

        switch (view.getId()) {
            case R.id.close:
                AnalyticsTracker.trackEvent("102010010000010000", "返回");
                // The flag is set here and again in onDestroy, so it is set whether the screen is
                // left by the close button or by any other route that destroys it.
                AppPrefs.setNeedShare("ok");
                finish();
                break;
            case R.id.ll_moments:
                AnalyticsTracker.trackEvent("102010010000030000", "分享到朋友圈");

                BFShareInfo info2 = new BFShareInfo();
                // The ll_moments button uses shareScene 0 and the ll_wechat button uses shareScene
                // 1; both send the same rendered poster with shareType 1.
                info2.shareScene = 0;
                info2.imgData = finalBitmap;
                info2.shareType = 1;
                ShareUtils.share(ShareExperienceActivity.this, info2);
                break;
            case R.id.ll_wechat:
                AnalyticsTracker.trackEvent("102010010000020000", "分享到微信");

                BFShareInfo info = new BFShareInfo();
                info.shareScene = 1;
                info.imgData = finalBitmap;
                info.shareType = 1;
                ShareUtils.share(ShareExperienceActivity.this, info);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPrefs.setNeedShare("ok");
    }

    @Override
    protected String getTracePageId() {
        // Returned as this page's trace id; the event ids in onViewClicked begin with the same ten
        // digits, e.g. 102010010000010000 for close.
        return "1020100100";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the base class's create work
        // falls between the two markers; the overrides below likewise report to the NBS agent and
        // then run super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
