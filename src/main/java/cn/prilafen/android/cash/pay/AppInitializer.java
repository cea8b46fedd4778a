/*
 * One-time app setup. It stores the application context in AppConfig and LocationStore, enables
 * logging and initialises Fresco with downsampling. It then records the screen size in portrait
 * terms and derives a navigation-bar offset from the real display height. initialize must run
 * first, because applyNavBarOffset reads the context field it sets. The offset also needs
 * AppConfig.getNavBarHeight to already hold a positive value; otherwise no offset is set.
 */
package cn.prilafen.android.cash.pay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.lang.reflect.Method;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.location.LocationStore;
import cn.prilafen.android.cash.net.config.LogUtils;

public class AppInitializer {
    private Context context;

    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        AppConfig.setAppContext(context.getApplicationContext());
        LogUtils.setEnabled(true);
        LocationStore.init(context.getApplicationContext());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(context.getApplicationContext(), config);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width always gets the shorter side and height the longer one. A landscape start at
        // 2340x1080 still records width 1080 and height 2340.
        if (dm.widthPixels <= dm.heightPixels) {
            AppConfig.setScreenWidth(dm.widthPixels);
            AppConfig.setScreenHeight(dm.heightPixels);
        } else {
            AppConfig.setScreenWidth(dm.heightPixels);
            AppConfig.setScreenHeight(dm.widthPixels);
        }

        applyNavBarOffset();
    }

    private void applyNavBarOffset() {
        int screenHeight = readRealScreenHeight(context.getApplicationContext());
        // Skips when the real height could not be read (0), when no positive nav bar height is
        // known, or when the difference would not be positive.
        if (screenHeight <= 0
                || AppConfig.getNavBarHeight() <= 0
                || screenHeight <= AppConfig.getNavBarHeight()) {
            return;
        }

        // Example: a real height of 2340 with a nav bar height of 126 gives an offset of 2214.
        AppConfig.setNavBarOffset(screenHeight - AppConfig.getNavBarHeight());
    }


    private int readRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int realHeight = 0;

        try {
            // getRealMetrics is looked up by reflection
            Class<?> displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // This takes the longer side, whatever the current orientation.
            realHeight = Math.max(dm.widthPixels, dm.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored even when the reflective call failed, in which case AppConfig holds 0 and
        // applyNavBarOffset returns early.
        AppConfig.setRealScreenHeight(realHeight);
        return realHeight;
    }
}
