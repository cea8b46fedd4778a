package cn.prilafen.android.cash.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.SignUtils;

/**
 * Card numbers for display, the device values of the risk fields, and the request signature.
 */
public class CardNoFormatter {

    /**
     * The card's last four digits, as shown after the bank name.
     */
    public static String format(String cardNoPostFix) {
        if (cardNoPostFix == null) {
            return "";
        }
        String digits = cardNoPostFix.trim();
        return digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
    }

    public static String formatCardHint(String cardNoPostFix) {
        return "**** " + format(cardNoPostFix);
    }

    /**
     * MD5 over the bean's non-empty fields in key order (SignUtils), the sign field left out.
     */
    public static String sign(Object bean) {
        return SignUtils.genSign(JsonUtils.toMap(JsonUtils.toJson(bean)), "");
    }

    public static String getWifiSsid(Context context, String defaultValue) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getSSID() == null ? defaultValue : info.getSSID().replace("\"", "");
    }

    public static String getWifiMac(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getScreenResolution() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static WifiInfo wifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
