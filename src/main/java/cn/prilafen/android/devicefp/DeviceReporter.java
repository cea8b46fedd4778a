package cn.prilafen.android.devicefp;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReporter {

    /**
     * The label is sent only as a salted MD5 hash. A null info or a missing applicationInfo gives
     * an empty string instead of a hash.
     */
    private static String getAppLabelHash(PackageInfo info, Context context) {
        if (info != null && info.applicationInfo != null) {
            return md5(info.applicationInfo.loadLabel(context.getPackageManager()).toString());
        }
        return "";
    }

    /**
     * Hashes txt with a fixed suffix appended, so the result never matches a plain MD5 of the text
     * alone. Returns 32 lowercase hex characters, or null if hashing throws.
     */
    private static String md5(String txt){
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            txt = txt + "1234567890";
            // getBytes() uses the platform default charset.
            byte[] btInput = txt.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask is needed because the byte is sign-extended to int. For 0xA3 (-93) that
                // gives 0xFFFFFFA3; >>>4 then &0xf yields 0xa, so the pair written is "a3".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }



    /**
     * get install app list since time @param time
     */
    private static JSONArray getAppList(Context context, long time) {
        // Any exception silently abandons the rest and returns the entries added so far, possibly
        // none.
        JSONArray result;
        result = new JSONArray();
        Map<String, Long> usageStats = new HashMap<String, Long>();
        try {
            PackageManager manager = context.getPackageManager();
            // Usage times are collected only on API 22 and above. On older versions costTime is
            // never set.
            if (Build.VERSION.SDK_INT > 21) {
                    UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                    Calendar url = Calendar.getInstance();
                    Date date = new Date();
                    url.setTime(date);
                    long end = url.getTimeInMillis();
                    // The query window is the last 24 hours. Without user-granted usage access the
                    // result is empty and costTime is omitted.
                    url.add(Calendar.DAY_OF_MONTH, -1);

                    List<UsageStats> status = usm.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, url.getTimeInMillis(), end);
                    if (status != null && !status.isEmpty()) {
                        Iterator it = status.iterator();

                        while (it.hasNext()) {
                            UsageStats usage = (UsageStats) it.next();
                            // A package that appears in several buckets keeps only the last value
                            // seen.
                            usageStats.put(usage.getPackageName(), usage.getTotalTimeInForeground());
                        }
                    }
            }
            List<PackageInfo> list = manager.getInstalledPackages(0);
            List<PackageInfo> filtered = new ArrayList<PackageInfo>();
            //filter out system app and app before since time.
            for (int i = 0; i < list.size(); ++i) {
                PackageInfo p = list.get(i);
                // Install time must be strictly later than time, so an app installed exactly at
                // the cutoff is excluded. Apps flagged FLAG_SYSTEM are dropped.
                if (p.firstInstallTime > time
                        && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    //system app filted out.
                    filtered.add(p);
                }
            }
            // At most 3000 entries are kept, in the order getInstalledPackages returned them.
            int len = Math.min(filtered.size(), 3000);
            for (int i = 0; i < len; ++i) {
                PackageInfo p = filtered.get(i);
                JSONObject j = new JSONObject();
                j.put("appName", getAppLabelHash(p, context));
                j.put("packageName", p.packageName);
                j.put("appVersion", p.versionName);
                j.put("versionCode", String.valueOf(p.versionCode));
                if (usageStats.size() > 0) {
                    Long u = usageStats.get(p.packageName);
                    if (u != null) {
                        // Foreground time is in milliseconds and whole seconds are sent, e.g.
                        // 90500 ms becomes 90.
                        j.put("costTime", u / 1000);
                    }
                }
                result.put(j);
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Does nothing without a risk config. Both report methods read its fields directly, so this
     * check must stay first. The two reports run independently of each other.
     */
    public static void report(final Context context) {
        RiskConfig conf = DeviceFingerprint.getInstance().getRiskConfig();
        if (conf == null) {
            return;
        }
        //report app list
        reportAppList(context);

        //report device info
        reportDeviceInfo(context);
    }

    /**
     * Wraps info in the common envelope, with info's toString() compressed and Base64 encoded into
     * "data". Null info gives null. type is 2 for a full report and 1 for an incremental one. On
     * JSONException the partly filled object is still returned.
     */
    private static JSONObject buildReportJson(Object info, int type, boolean isFull) {
        if (info == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("organization", DeviceFingerprint.getInstance().getOrganization());
            object.put("os", "android");
            String deviceId = PreferenceCache.getInstance().getDeviceId();
            object.put("deviceId", deviceId);
            object.put("dataType", type);
            object.put("type", isFull ? 2 : 1);
            String data = DeviceInfo.compressToBase64(info.toString());
            object.put("data", data);
        } catch (JSONException e) {
            Logger.logError("get user info json failed");
        }
        return object;
    }

    /**
     * Record slot 5 holds the time of the last successful device info upload.
     */
    private static void reportDeviceInfo(final Context context) {
        //device info report switch
        final Context mContext = context;
        final boolean allowReportDeviceInfo = DeviceFingerprint.getInstance().getRiskConfig().type5Enabled;
        if (!allowReportDeviceInfo) {
            Logger.logDebug("device info switch closed.");
            return;
        }

        //fingerprint
        String id = PreferenceCache.getInstance().getDeviceId();
        if (TextUtils.isEmpty(id)) {
            Logger.logDebug("have not finger print!");
            return;
        }

        long last = PreferenceCache.getInstance().getLastRecord(5);
        //is full report or incremental
        final boolean firstTime = last == PreferenceCache.defaultRecord;
        long now = System.currentTimeMillis();
        // Skips until the configured interval has passed since the last successful upload.
        if (now - last < DeviceFingerprint.getInstance().getRiskConfig().type5Interval) {
            Logger.logDebug("skip report device info during interval.");
            return;
        }
        // Collection is asynchronous; onResult runs on the main looper once orientation and id are
        // both known.
        DeviceInfoCollector collector = new DeviceInfoCollector(mContext);
        collector.collect(new DeviceInfoCollector.CollectCallback() {
            @Override
            public void onResult(String data) {
                JSONObject object = buildReportJson(data, 5, firstTime);
                HttpHelper.postJson(DeviceInfo.getRdcEndpoint(3), object, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The record moves only on success, so after a failure the next report
                        // call tries again.
                        Logger.logDebug("device info upload success");
                        //update record time.
                        PreferenceCache.getInstance().setLastRecord(System.currentTimeMillis(), 5);
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        Logger.logDebug("app list upload failed");
                    }
                });
            }
        });
    }

    private static void reportAppList(final Context context) {
        final Context mContext = context;
        final boolean allowAppListReport = DeviceFingerprint.getInstance().getRiskConfig().type3Enabled;
        if (!allowAppListReport) {
            Logger.logDebug("applist switch closed");
            return;
        }

        //fingerprint
        String id = PreferenceCache.getInstance().getDeviceId();
        if (TextUtils.isEmpty(id)) {
            Logger.logDebug("have not finger print!");
            return;
        }

        // Slot 3 holds the last app list upload time, which also serves as the install-time cutoff
        // for getAppList.
        long last = PreferenceCache.getInstance().getLastRecord(3);
        //is full report or incremental
        final boolean firstTime = last == PreferenceCache.defaultRecord;
        long now = System.currentTimeMillis();
        if (now - last < DeviceFingerprint.getInstance().getRiskConfig().type3Interval) {
            Logger.logDebug("skip report app list during interval.");
            return;
        }
        JSONArray info = DeviceReporter.getAppList(mContext, last);
        // An incremental run with no new apps advances the record without posting. A first run
        // posts even an empty list.
        if (!firstTime && info.length() == 0) {
            Logger.logDebug("incremental update app list (none).");
            PreferenceCache.getInstance().setLastRecord(System.currentTimeMillis(), 3);
            return;
        }
        JSONObject object = buildReportJson(info, 3, firstTime);
        HttpHelper.postJson(DeviceInfo.getRdcEndpoint(3), object, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                Logger.logDebug("app list upload success");
                //update record time.
                PreferenceCache.getInstance().setLastRecord(System.currentTimeMillis(), 3);
            }

            @Override
            public void onFailure(int type, String msg) {
                Logger.logDebug("app list upload failed");
            }
        });
    }
}
