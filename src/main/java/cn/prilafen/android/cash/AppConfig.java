package cn.prilafen.android.cash;

import android.content.Context;

import cn.prilafen.android.cash.component.PayCallBack;

/**
 * Process-wide settings of the cashier: the user and device the host opened it for, the host's
 * callback, the app context and the screen sizes.
 */
public class AppConfig {
    public static PayCallBack payCallBack;
    public static PayCallBack defaultPayCallBack;

    private static String token;
    private static String phoneNumber;
    private static String appVersion;
    private static String appPValue;
    private static String deviceId;
    private static String deviceIdSm;
    private static String deviceIdXhy;
    private static int appId;
    private static String wxAppId;
    private static Context appContext;
    private static int screenWidth;
    private static int screenHeight;
    private static int realScreenHeight;
    private static int navBarHeight;
    private static int navBarOffset;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String phoneNumber) {
        AppConfig.phoneNumber = phoneNumber;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        AppConfig.appVersion = appVersion;
    }

    public static String getPValue() {
        return appPValue;
    }

    public static void setAppPValue(String appPValue) {
        AppConfig.appPValue = appPValue;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AppConfig.deviceId = deviceId;
    }

    public static String getDeviceIdSm() {
        return deviceIdSm;
    }

    public static void setDeviceIdSm(String deviceIdSm) {
        AppConfig.deviceIdSm = deviceIdSm;
    }

    public static String getDeviceIdXhy() {
        return deviceIdXhy;
    }

    public static void setDeviceIdXhy(String deviceIdXhy) {
        AppConfig.deviceIdXhy = deviceIdXhy;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    public static void setWxAppId(String wxAppId) {
        AppConfig.wxAppId = wxAppId;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        AppConfig.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        AppConfig.screenHeight = screenHeight;
    }

    public static void setRealScreenHeight(int realScreenHeight) {
        AppConfig.realScreenHeight = realScreenHeight;
    }

    public static int getNavBarHeight() {
        return navBarHeight;
    }

    public static void setNavBarOffset(int navBarOffset) {
        AppConfig.navBarOffset = navBarOffset;
    }
}
