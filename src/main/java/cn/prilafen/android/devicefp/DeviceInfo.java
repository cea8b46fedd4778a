package cn.prilafen.android.devicefp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device data of the fingerprint SDK: the risk service's endpoints, the collected device info and
 * its packed (gzip + Base64) form.
 */
public class DeviceInfo {

    /** battery level in percent and charging state, from the last battery reading */
    private static int batteryLevel = -1;
    private static boolean charging;

    /**
     * 1: risk config, 2: device id, 3: risk data report; "" without a base URL.
     */
    public static String getRdcEndpoint(int type) {
        String base = DeviceFingerprint.getInstance().getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        String path = type == 1 ? "rdc/config" : type == 2 ? "rdc/deviceId" : "rdc/report";
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    public static String compressToBase64(String text) {
        if (text == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bytes);
            gzip.write(text.getBytes("UTF-8"));
            gzip.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logError("compress failed");
            return "";
        }
    }

    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Reads the sticky battery broadcast, then hands the device's local id to the collector
     * (message 286331153).
     */
    public static void registerBatteryReceiver(Context context, Handler handler) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
            charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        }
        handler.obtainMessage(286331153, getLocalId(context)).sendToTarget();
    }

    private static String getLocalId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? Build.FINGERPRINT : id;
    }

    public static JSONObject collectInfo(String fingerprint, float orientation, Context context) {
        JSONObject info = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.put("fingerprint", fingerprint);
            info.put("orientation", (double) orientation);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("screen", dm.widthPixels + "*" + dm.heightPixels);
            info.put("density", (double) dm.density);
            info.put("battery", batteryLevel);
            info.put("charging", charging);
            info.put("language", Locale.getDefault().toString());
            info.put("timeZone", TimeZone.getDefault().getID());
            info.put("packageName", context.getPackageName());
            info.put("appVersion", getAppVersion(context));
        } catch (JSONException e) {
            Logger.logError("collect device info failed");
        }
        return info;
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
