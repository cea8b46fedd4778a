package com.prilafen.hhmall.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.dorrario.dfp.android.FRMS;
import cn.prilafen.android.cash.pay.AppInitializer;
import cn.prilafen.android.devicefp.AppConfig;
import cn.prilafen.android.devicefp.DeviceFingerprint;
import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.h5offline.OffLineService;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ServiceLocator;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.SearchModule;
import cn.prilafen.android.user.route.UserSchemeHandler;
import cn.prilafen.android.weex.image.WeexImageAdapter;

import com.alletor.apm.StaticsService;
import com.bilibili.boxing.BoxingCrop;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.base.HhMallShareDelegate;
import com.prilafen.hhmall.loader.UCropCropper;
import com.prilafen.hhmall.net.HhMallApiRequestInterceptor;
import com.prilafen.hhmall.pontos.PontosUriHandler;
import com.prilafen.hhmall.router.UriRouter;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;

import java.lang.ref.WeakReference;

/**
 * The app's start: what the screens expect to be set up before the launcher opens, and the
 * activity in front.
 */
public class HhMallApplication extends Application {
    private static HhMallApplication instance;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static HhMallApplication getInstance() {
        return instance;
    }

    /** The activity last resumed, or null once it is gone. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseConfig.init(this, "hhmall", "环球好货", getPackageName() + ".fileProvider");
        // the device fingerprint that BaseConfig.getFingerprint reads: 2 retries, then a minute's pause
        FRMS frms = FRMS.getInstance();
        frms.setURL("https://dfp.shop.example/dfp/fingerprint");
        frms.setFailPolicy(2, 60);
        frms.startup(this);
        LoginFacade.init(new HhMallLoginImp(this));
        // every screen's share, page tracking, error page and launch redirect
        CommonBaseActivity.delegateClass = HhMallShareDelegate.class;
        AnalyticsTracker.init(false, this);
        // the app's headers on every request of the REST service
        ServiceLocator.getInstance().setRequestInterceptor(new HhMallApiRequestInterceptor());
        // the cashier's context, location store and screen sizes, and the image pipeline
        new AppInitializer().initialize(this);
        StaticsService.Config apm = new StaticsService.Config();
        apm.setServerUrl("https://apm.shop.example/apm/upload");
        StaticsService.INSTANCE.init(this, apm);
        DeviceFingerprint.getInstance().init(new AppConfig.Builder().setContext(this)
                .setOrganization("HAOHUO").setBaseUrl("https://rdc.primary.example").build());
        DeviceFingerprint.getInstance().getDeviceId(new DeviceFingerprint.ResultCallback() {
            @Override
            public void onResult(String deviceId, String reason) {
                if (!TextUtils.isEmpty(deviceId)) {
                    EventTracker.setUserId(deviceId);
                }
            }
        });
        BoxingCrop.getInstance().init(new UCropCropper());
        // the CMS's Weex pages load their images through the app's pipeline
        WXSDKEngine.initialize(this, new InitConfig.Builder().setImgAdapter(new WeexImageAdapter()).build());
        // the offline web packages that the older web screens serve pages from
        startService(new Intent(this, OffLineService.class).setAction("INIT_OFFLINE_SERVICE"));
        // CMS pages are http(s) links too, so their handler comes before the app router's
        PageRouter.register(new PontosUriHandler());
        PageRouter.register(new UriRouter());
        PageRouter.register(new UserSchemeHandler());
        // search, goods list and category routes, put first
        new SearchModule().init(this);
        // the scheme hhmall://, and web pages that no handler above opens go to the app's browser
        PageRouter.configure("hhmall", "com.prilafen.hhmall.ui.H5BrowserActivity");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
