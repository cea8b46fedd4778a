package com.prilafen.hhmall.module;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prilafen.hhmall.utils.AnalyticsTracker;

import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.BaseConfig;

/** What HhMallApplication.onCreate does for these screens, until the manifest names it. */
final class AppStart {
    static void run() {
        BaseConfig.init(RuntimeEnvironment.getApplication(), "hhmall", "环球好货", "com.prilafen.hhmall.fileProvider");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        AnalyticsTracker.init(false, RuntimeEnvironment.getApplication());
    }
}
