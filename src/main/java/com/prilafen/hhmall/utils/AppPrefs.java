package com.prilafen.hhmall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.prilafen.android.devicefp.PreferenceCache;
import cn.prilafen.android.lib.base.BaseConfig;

import com.google.gson.Gson;
import com.prilafen.hhmall.model.CategoryBean;
import com.prilafen.hhmall.model.UserInfoBean;

/**
 * The app's own settings, kept in the preferences file "hh_mall_app" of the application context
 * (BaseConfig.getAppContext, set by the start).
 */
public class AppPrefs {
    private static final String FILE = "hh_mall_app";

    private static SharedPreferences prefs() {
        return BaseConfig.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Environment picked on the debug screen: 1 prd (default), 2 pre, 3 sit, 4 sst. */
    public static int getNetType() {
        return prefs().getInt("net_type", 1);
    }

    public static void setNetType(int netType) {
        prefs().edit().putInt("net_type", netType).apply();
    }

    /** Note whitelist type from api/note/white; 0 hides the community tab. */
    public static int getQueryWhite() {
        return prefs().getInt("query_white", 0);
    }

    public static void setQueryWhite(int type) {
        prefs().edit().putInt("query_white", type).apply();
    }

    public static String getShareCode() {
        return prefs().getString("share_code", "");
    }

    public static void setShareCode(String shareCode) {
        prefs().edit().putString("share_code", shareCode).apply();
    }

    /** 0 until the home advert dialog has been shown. */
    public static int getStartDialog() {
        return prefs().getInt("start_dialog", 0);
    }

    public static void setStartDialog(int shown) {
        prefs().edit().putInt("start_dialog", shown).apply();
    }

    public static boolean isNeedUpdate() {
        return prefs().getBoolean("need_update", false);
    }

    public static void setNeedUpdate(boolean needUpdate) {
        prefs().edit().putBoolean("need_update", needUpdate).apply();
    }

    public static boolean isUpdateRequired() {
        return prefs().getBoolean("update_required", false);
    }

    public static void setUpdateRequired(boolean required) {
        prefs().edit().putBoolean("update_required", required).apply();
    }

    /** Whether the version dialog is showing. */
    public static void setUpdateDialog(boolean showing) {
        prefs().edit().putBoolean("update_dialog", showing).apply();
    }

    /** Whether the privacy contract dialog is showing. */
    public static boolean isContractDialog() {
        return prefs().getBoolean("contract_dialog", false);
    }

    public static void setContractDialog(boolean showing) {
        prefs().edit().putBoolean("contract_dialog", showing).apply();
    }

    /** The start-page type stored at launch; getStatus reads it back (3 after a failed request). */
    public static void setStartPageType(int type) {
        prefs().edit().putInt("start_page_type", type).apply();
    }

    public static int getStatus() {
        return prefs().getInt("start_page_type", 0);
    }

    /** The device id of the FRC fingerprint SDK (DeviceFingerprint) sent with each request; "" before it has one. */
    public static String getFrcFinger(int type) {
        return PreferenceCache.getInstance().getDeviceId();
    }

    public static String getQueryFinger(int type) {
        return getFrcFinger(type);
    }

    /** The line (0 primary, 1 backup) that DomainSwitcher last chose for a host group. */
    public static int getBakLine(int group) {
        return prefs().getInt("bak_line_" + group, 0);
    }

    public static void setBakLine(int group, int line) {
        prefs().edit().putInt("bak_line_" + group, line).apply();
    }

    public static int getHostType(int group) {
        return getBakLine(group);
    }

    public static String getNeedShare() {
        return prefs().getString("need_share", "");
    }

    public static void setNeedShare(String contentId) {
        prefs().edit().putString("need_share", contentId).apply();
    }

    public static boolean shouldShowGuide() {
        return prefs().getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public static CategoryBean getHomeHeadData() {
        String json = prefs().getString("home_head_data", "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CategoryBean.class);
    }

    public static UserInfoBean getUserInfo() {
        String json = prefs().getString("user_info", "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoBean.class);
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        prefs().edit().putString("user_info", new Gson().toJson(userInfo)).apply();
    }
}
