/*
 * Static holder for a Context and the screen size. BaseActivity.onCreate fills it in, and other
 * photo-selection code reads it.
 */
package com.prilafen.app.photoselect_library;

import android.content.Context;

/**
 * 提供应用全局资源
 */
@Deprecated
public class PhotoSelectConfig {

    /**
     * Holds a strong reference to whatever was last passed in, which BaseActivity sets to the
     * creating activity.
     */
    private static Context context;

    /**
     * BaseActivity.getScreenWidth always stores the shorter side here and the longer side in
     * screenHeight.
     */
    public static int screenWidth;
    public static int screenHeight;

    public PhotoSelectConfig() {
    }

    public static void setContext(Context context) {
        PhotoSelectConfig.context = context;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        PhotoSelectConfig.screenHeight = screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        PhotoSelectConfig.screenWidth = screenWidth;
    }
}
