/*
 * Runs the app's launch screen: it sizes the splash image, asks the server for a start-page ad and
 * a start-page type, and then moves on to the home, login or guide screen. Unless an ad takes
 * over, jumpTask opens the next screen one second after setup. When the ad image finishes loading,
 * that task is cancelled, and a three-second AdCountDownTimer, the skip button or a tap on the ad
 * decides when to leave instead. The guide/login/home choice is made in four places that must stay
 * in step. initData also configures the offline-update, event and domain-switching libraries,
 * while onStop and onRestart pause and re-arm the pending jump.
 */
package com.prilafen.hhmall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.event.EventConfig;
import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.nereus.Nereus;
import cn.prilafen.android.nereus.config.NereusConfigBuilder;
import cn.prilafen.android.pontos.PontosManager;

import com.density.DensityHelper;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseQiyuKfActivity;
import com.prilafen.hhmall.network.DomainSwitcher;
import com.prilafen.hhmall.model.StartPageAdBean;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.service.UploadImageInfo;
import com.prilafen.hhmall.ugc.service.UploadImageInfoDAO;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@NBSInstrumented
public class WelcomeActivity extends BaseQiyuKfActivity {

    /**
     * Bound by ButterKnife in initContentView. mBg stays visible until an ad image loads, and
     * onRestart reads that visibility to tell whether the ad took over.
     */
    @BindView(R.id.welcome_page_image)
    ImageView mBg;
    @BindView(R.id.welcome_page_ad_area)
    RelativeLayout mAdArea;
    @BindView(R.id.welcome_page_ad_image)
    BFImageView mAdImage;
    @BindView(R.id.welcome_page_bottom)
    RelativeLayout mBottomArea;
    @BindView(R.id.welcome_page_skip_button)
    TextView mSkipButton;

    /**
     * Kept in a field so the listener handed to DomainSwitcher stays referenced by this activity.
     */
    private DomainSwitcher.SwitchListener stateListener;
    private UploadImageInfoDAO uploadDao;
    /**
     * Stays null when the activity is opened from a push notification, because initContentView
     * returns before creating it; onStop and onRestart check for that.
     */
    private Runnable jumpTask;

    /**
     * Created only after an ad image has loaded; the click handlers that cancel it are attached in
     * the same callback, so it exists whenever they run.
     */
    private AdCountDownTimer adTimer;

    @Override
    protected boolean protectApp() {
        BaseConfig.setFlagged(true);
        return false;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Views must be bound before anything below touches mBg, mBottomArea or the ad views.
        ButterKnife.bind(this);
        //获取启动页类型
        fetchStartPageType();
        //获取androidid
        BaseConfig.setDeviceToken(Settings.Secure.getString(getContentResolver(), "android_id"));
        //通过推送消息打开时直接返回
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) return;

        // 设置背景和底部填充
        int width = AppUtils.getScreenWidth((Context) this);
        float height = AppUtils.getScreenHeight(this);
        // Half of how much shorter the screen is than a 1080:1920 frame at its full width. For
        // example, a 1080x1800 screen gives (1920 - 1800) / 2 = 60, so the bottom padding becomes
        // 120. A taller 1080x2160 screen gives a negative value and gets no padding.
        int padding = (int) ((width / 1080f * 1920 - height) / 2);
        if (padding > 0) {
            mBg.setPadding(0, 0, 0, 2 * padding);
        }
        // The bottom area takes 20% of the screen height, e.g. 360 px on a screen 1800 px tall.
        mBottomArea.getLayoutParams().height = (int) (height * 0.2);

        // The ad request is sent before the jump is scheduled; if the ad image loads first, its
        // callback cancels jumpTask.
        handleUnicornIntent();

        //1000ms后直接跳转
        jumpTask = new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing, no further screen is started.
                if (isFinishing()) {
                    return;
                }
                // The guide comes first when AppPrefs asks for it; otherwise a logged-in user goes
                // home and everyone else goes to login. The same choice is repeated in both ad
                // click handlers and in AdCountDownTimer.onFinish.
                if (!AppPrefs.shouldShowGuide()) {
                    if (LoginFacade.isLoggedIn()) {
                        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivityV2.class));
                    }
                } else {
                    startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                }
                finish();
            }
        };
        // Posted on mRootLayout so that onStop and the ad callback can remove this exact task by
        // reference.
        mRootLayout.postDelayed(jumpTask, 1000);

        // 重置本地图片上传记录的状态
        syncUploadImages();
    }

    private void handleUnicornIntent() {
        //通过网络请求获取广告信息
        Map<String, Object> params = new HashMap<>(4);
        params.put("type", "1");
        // Asks homePopupDetail for the start-page ad, sending type as the string "1"; the ad is
        // shown only for a non-null result while the activity is still open.
        HhMallWorkManager.startRequest(this, MainApi.homePopupDetail, params, new ResultCallback<StartPageAdBean>() {
            @Override
            public void onSuccess(StartPageAdBean result, boolean showLoading) {
                if (result != null && !isFinishing()) {
                    showStartPageAd(result);
                }
            }

            // Errors are dropped: no ad is shown and the scheduled jumpTask proceeds as usual.
            @Override
            public void onError(ApiError error) {

            }
        });
    }

    private void fetchStartPageType() {
        Map<String, Object> params = new HashMap<>();
        // The raw result is serialized back to JSON and its integer "type" field is stored in
        // AppPrefs. If that field is absent or not a number, the JSONException is printed and the
        // stored value is left as it was.
        HhMallWorkManager.startRequest(this, MainApi.START_PAGE_TYPE, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result, boolean showLoading) {
                Gson gson = new Gson();
                try {
                    AppPrefs.setStartPageType(NBSJSONObjectInstrumentation.
                            init(!(gson instanceof Gson) ? gson.toJson(result) : NBSGsonInstrumentation.toJson((Gson) gson, result)).
                            getInt("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError error) {
                // A failed request still writes a value, so the stored type changes on a network
                // error but not on a malformed success.
                AppPrefs.setStartPageType(3);
            }
        });
    }

    private void showStartPageAd(StartPageAdBean result) {
        // Final copy so the ad-click handler can read the link URL later.
        final StartPageAdBean adBean = result;

        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A null image info means nothing displayable arrived, so the splash image and the
                // pending jump stay as they are.
                if (imageInfo == null) {
                    return;
                }
                imageInfo.getQualityInfo();
                LogUtils.error("WelcomeActivity", "downLoadImage onFinalImageSet");
                // Cancels the one-second jump so the ad now controls when the screen leaves.
                mRootLayout.removeCallbacks(jumpTask);
                mAdArea.setVisibility(View.VISIBLE);
                // The label starts at "3" to match the 3000 ms timer; later values come from
                // AdCountDownTimer.onTick.
                mSkipButton.setText(getString(R.string.skip, "3"));
                adTimer = new AdCountDownTimer(3000, 1000, WelcomeActivity.this);
                adTimer.start();

                mSkipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AnalyticsTracker.trackEvent("102010014900020000", "跳过-点击");
                        // Cancelling the timer keeps onFinish from starting a next screen a second
                        // time.
                        adTimer.cancel();
                        if (!AppPrefs.shouldShowGuide()) {
                            if (LoginFacade.isLoggedIn()) {
                                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, LoginActivityV2.class));
                            }
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                        }
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AnalyticsTracker.trackEvent("102010014900010000", "闪屏图片/视频-点击");
                        adTimer.cancel();
                        if (!AppPrefs.shouldShowGuide()) {
                            if (LoginFacade.isLoggedIn()) {
                                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, LoginActivityV2.class));
                            }
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                        }
                        // The ad link is routed only after the next screen has been started, and
                        // before this activity finishes.
                        PageRouter.route(WelcomeActivity.this, adBean.getLinkUrl());
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Hiding the splash image marks that the ad took over; onRestart checks this
                // before re-posting jumpTask.
                mBg.setVisibility(View.GONE);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed ad image is only logged; the pending jumpTask still moves on after its
                // delay.
                LogUtils.error("WelcomeActivity", "downLoadImage onFailure");
            }
        };

        // Fresco loads the ad image from its URL into mAdImage and reports the result through the
        // listener above.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(adBean.getImageUrl()))
                .build();
        mAdImage.setController(controller);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        super.initData();

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // The density helper is set up from the display density and BaseConfig's screen width
        // before the library setup below.
        DensityHelper.init(mDisplayMetrics.density, BaseConfig.getScreenWidth());

        // These three setups run in this order on every launch; registerStateListener may start
        // domain switching.
        initNereus();
        initEventSdk();
        registerStateListener();

        String extra = "102010016000010000";
        // Records a launch event with event type 101.
        AnalyticsTracker.trackEventWithType(extra, 101, "好货启动");
    }

    private void initNereus() {
        // Production builds pick between two hosts by the stored host type, where 1 selects the
        // alternate host; other builds use the test host.
        String baseUrl = MainApi.isProduction() ?
                AppPrefs.getHostType(1) == 1 ? "https://api-alt.shop.example/tnp/" : "https://api.shop.example/tnp/"
                : "http://test.shop.example/tnp/";
        final String channelId = "HAOHUO";
        Nereus.setConfig(new NereusConfigBuilder()
                .setContext(BaseConfig.getAppContext())
                .setBaseUrl(baseUrl)
                .setReady(BaseConfig.isReady())
                .setProductCode(channelId)
                .setChannel(BaseConfig.getCachedValue())
                .build()
        );
        // Offline updates start only after setConfig has supplied the configuration.
        Nereus.startOfflineUpdate();
        PontosManager.getInstance(getApplication()).initTangram();
    }

    private void initEventSdk() {
        final String extra = "HAOHUO";
        EventConfig config = new EventConfig.Builder()
                .setAppId("环球好货")
                .setChannel(BaseConfig.getCachedValue())
                .setExtraInfo(extra)
                .setContext(this)
                .setDebug(true)
                .setTimeoutSeconds(5)
                .setNoticeUrl("https://api.shop.example/usb-web/point/notice/v2/2/1")
                .setIntervalSeconds(30)
                .build();
        EventTracker.getInstance().init(config);
        // The notice request is sent only when BaseConfig is not ready, to the host chosen by the
        // same host-type rule as in initNereus.
        if (!BaseConfig.isReady()) {
            EventTracker.requestNotice(AppPrefs.getHostType(1) == 1 ? "api-alt.shop.example" : "api.shop.example");
        }
    }

    private void syncUploadImages() {
        uploadDao = new UploadImageInfoDAO(this);
        // Every stored record is reset to status 2 with zero progress and written back one at a
        // time; an empty list leaves nothing to do.
        List<UploadImageInfo> infos = uploadDao.selectAllUploadImageInfo();
        for (int i = 0; i < infos.size(); i++) {
            UploadImageInfo info = infos.get(i);
            info.setStatus(2);
            info.setProgress(0);
            uploadDao.updateUploadImageInfo(info);
        }
    }

    private void registerStateListener() {
        // When BaseConfig is not ready the net type is taken as 1, so DomainSwitcher is always
        // started in that case.
        int type = BaseConfig.isReady() ? AppPrefs.getNetType() : 1;
        if (type == 1) {
            // Both switch outcomes lead to onStateReady, so it runs whether a domain was switched
            // to or all attempts failed; other net types call it at once.
            stateListener = new DomainSwitcher.SwitchListener() {
                @Override
                public void onSwitched(int r) {
                    onStateReady();
                }

                @Override
                public void onAllFailed() {
                    onStateReady();
                }
            };
            DomainSwitcher.getInstance().start(stateListener);

        } else {
            onStateReady();
        }
    }

    private void onStateReady() {
    }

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
        // The jump that onStop cancelled runs a second after the screen is back, unless the ad
        // has taken over.
        if (jumpTask != null && mBg.getVisibility() == View.VISIBLE) {
            mRootLayout.postDelayed(jumpTask, 1000);
        }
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
        // Removes the pending jump so no next screen starts while this one is hidden; onRestart
        // may post it again.
        if (jumpTask != null) {
            mRootLayout.removeCallbacks(jumpTask);
        }
        super.onStop();
    }

    /**
     * A static nested class keeps no implicit reference to the activity. The timer reaches the
     * activity only through a WeakReference and does nothing once that reference is cleared.
     */
    private static class AdCountDownTimer extends CountDownTimer {
        private WeakReference<WelcomeActivity> activityRef;

        AdCountDownTimer(long millisInFuture, long countDownInterval, WelcomeActivity activity) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activityRef.get() != null) {
                // Whole seconds left, truncated; e.g. 2400 ms remaining shows "2".
                String second = String.valueOf((int) (millisUntilFinished / 1000));
                activityRef.get().mSkipButton.setText(activityRef.get().getString(R.string.skip, second));
            }
        }

        @Override
        public void onFinish() {
            // Leaves only if the activity is still alive and not already finishing.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                if (!AppPrefs.shouldShowGuide()) {
                    if (LoginFacade.isLoggedIn()) {
                        activityRef.get().startActivity(new Intent(activityRef.get(), HomeActivity.class));
                    } else {
                        activityRef.get().startActivity(new Intent(activityRef.get(), LoginActivityV2.class));
                    }
                } else {
                    activityRef.get().startActivity(new Intent(activityRef.get(), GuidePageActivity.class));
                }
                activityRef.get().finish();
            }
        }
    }
}
