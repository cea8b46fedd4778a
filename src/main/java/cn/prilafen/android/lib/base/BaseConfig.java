/*
 * Holds process-wide configuration in static fields, so every caller shares one copy and any
 * setter changes what all later readers see. init stores the application context, app key, name
 * and file-provider authority, and derives the screen size. The getters then return these values
 * or fetch lazily cached ones from preferences, the device-id helper or the FRMS singleton.
 * Getters that use the context (device id, preference-backed values, status bar height, version)
 * need init to have run first, and isReady reports whether it has.
 */
package cn.prilafen.android.lib.base;

import android.content.Context;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.ConsumerCreditPrefs;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.com.dorrario.dfp.android.FRMS;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.obj.ex.InvalidStateException;

public class BaseConfig {

    /**
     * Both isDebug and isDebugMode read this flag, and since it is public any caller can switch it
     * at run time.
     */
    public static boolean debugEnabled = true;

    private static int itemHeight = 150;

    public static int screenWidth;

    public static int screenHeight;

    public static int screenType;

    private static boolean updating = false;

    private static int statusCode = 0;

    private static int errorCode = 0;

    private static Context appContext;

    private static String deviceId;

    public static boolean loggedIn;

    public static boolean locationEnabled;

    /**
     * Both coordinates start at -1 until some caller assigns them.
     */
    public static double longitude = -1;

    public static double latitude = -1;

    public static boolean offline = false;

    private static boolean ready;

    /**
     * 设备指纹
     */
    private static String fingerprint;

    public static boolean released = false;

    private static boolean flagged;

    public static boolean testMode;

    private static boolean paused = false;

    /**
     * These defaults hold until init replaces them, and getAppId returns the same appKey.
     */
    private static String appKey = "xhy";

    private static String appName = "示例应用";

    private static String fileProviderAuthority = "cn.prilafen.host.fileProvider";

    /**
     * Call this before any getter that uses appContext. A null context still stores the three
     * strings and sets ready, but it leaves screenWidth and screenHeight at 0 unless their setters
     * are used.
     */
    public static void init(Context context, String appKey, String appName, String fileProviderAuthority) {
        appContext = context;
        BaseConfig.appKey = appKey;
        BaseConfig.appName = appName;
        BaseConfig.fileProviderAuthority = fileProviderAuthority;
        if (context != null) {
            // the screen's shorter side is its width (portrait app)
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            // For a 1080x2340 display in either orientation this yields width 1080 and height
            // 2340.
            screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
        // This is set even when context is null, so isReady only tells that init was called.
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenType(int screenType) {
        BaseConfig.screenType = screenType;
    }

    public static int getScreenType() {
        return screenType;
    }

    public static void setScreenHeight(int screenHeight) {
        BaseConfig.screenHeight = screenHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        BaseConfig.screenWidth = screenWidth;
    }

    public static void setStatusCode(int statusCode) {
        BaseConfig.statusCode = statusCode;
    }

    public static void setErrorCode(int errorCode) {
        BaseConfig.errorCode = errorCode;
    }

    /**
     * 获取全局的应用上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static String getDeviceId() {
        // A null or empty id counts as not cached, so the lookup repeats on every call until it
        // returns a non-empty value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getDeviceId(appContext);
        }
        return deviceId;
    }

    public static String getFingerprint() {
        if (TextUtils.isEmpty(fingerprint)) {
            // If either checked exception is thrown it is only logged and the field keeps its null
            // or empty value, so the next call tries again and this call returns that value.
            try {
                fingerprint = FRMS.getInstance().get();
            } catch (InternalException e) {
                LogUtils.debug("fingerprint", "InternalException");
            } catch (InvalidStateException e) {
                LogUtils.debug("fingerprint", "InvalidStateException");
            }
        }
        return fingerprint;
    }

    /**
     * The field is public, so a write that bypasses setCachedValue is not persisted under p_value.
     */
    public static String cachedValue;

    public static void setCachedValue(String cachedValue) {
        BaseConfig.cachedValue = cachedValue;
        // Persisting under p_value lets a fresh process reload the value through getCachedValue.
        ConsumerCreditPrefs.putCredit("p_value", BaseConfig.cachedValue, appContext);
    }

    public static String getCachedValue() {
        // Preferences are read only while the field is null or empty, so a stored empty value
        // causes a read on every call.
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = ConsumerCreditPrefs.getCredit("p_value", appContext);
        }
        return cachedValue;
    }

    public static String getAvatarUrl() {
        return ConsumerCreditPrefs.getCredit("avatar_url", appContext);
    }

    public static String getDeviceToken() {
        // The default yields an empty string when nothing is stored, while getAvatarUrl calls
        // getCredit without a default.
        return ConsumerCreditPrefs.getCreditOrDefault("device_token", appContext, "");
    }

    public static void setDeviceToken(String deviceToken){
        ConsumerCreditPrefs.putCredit("device_token", deviceToken, appContext);
    }

    public static String getPushClientId() {
        return ConsumerCreditPrefs.getCreditOrDefault("push_client_id", appContext, "");
    }
    public static boolean isFlagged() {
        return flagged;
    }

    public static void setFlagged(boolean flagged) {
        BaseConfig.flagged = flagged;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public static String getAppName() {
        return appName;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isDebugMode() {
        return debugEnabled;
    }

    /** The system status bar's height in pixels; 0 before init. */
    public static int getStatusBarHeight() {
        if (appContext == null) {
            return 0;
        }
        // The platform dimension is looked up by name, and getIdentifier returns 0 when no such
        // resource exists, which maps to a height of 0.
        int id = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? appContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getAppId() {
        return appKey;
    }

    public static String getAppVersion() {
        // The empty string here avoids touching a null context before init.
        return appContext == null ? "" : AppUtils.getVersionName(appContext);
    }

    /**
     * getBizVersion and getAppPValue are plain aliases with no logic of their own.
     */
    public static String getBizVersion() {
        return getAppVersion();
    }

    public static String getAppPValue() {
        return getCachedValue();
    }
}
