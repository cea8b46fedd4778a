/*
 * Singleton that gets a device ID from the server and runs periodic risk reporting. init stores
 * the AppConfig, creates a main-looper Handler and requests per-type risk settings; once they are
 * parsed, uploadRiskInfo starts a background report and reschedules itself every minute through
 * the handler. getDeviceId collects device data with DeviceInfoCollector, uploads it compressed,
 * keeps the returned ID in memory and in PreferenceCache, and passes it to the stored
 * ResultCallback. init must run first, since the fetch and report paths read config and the
 * handler.
 */
package cn.prilafen.android.devicefp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：设备指纹
 */
@NBSInstrumented
public class DeviceFingerprint {
    /**
     * Message code MainHandler reacts to; uploadRiskInfo removes any pending copy before sending a
     * new one, so at most one is queued.
     */
    private static final int MSG_ID_NOTIFY_REPORT = 0x22222222;
    public static interface ResultCallback {
        /**
         * 设备ID识别结果
         * @param deviceId  设备ID，识别成功。失败为空字符串
         * @param reason    失败原因
         */
        void onResult(String deviceId, String reason);
    }

    /**
     * Null until init succeeds; resolveDeviceId and startFetch log an error and return early while
     * it is null.
     */
    private AppConfig config;
    private DeviceInfoCollector fetcher;
    /**
     * In-memory copy of the ID, loaded from PreferenceCache when empty and replaced after each
     * successful upload.
     */
    private String deviceId;
    /**
     * Callback of the latest getDeviceId call; it is cleared only after a successful ID, so a
     * failure leaves it set.
     */
    private ResultCallback callback;
    /**
     * Null until the risk-config request completes, so getRiskConfig returns null before then.
     */
    private RiskConfig riskConfig;
    private Handler handler;
    private static DeviceFingerprint instance;

    private DeviceFingerprint() {

    }

    static public DeviceFingerprint getInstance() {
        if (instance == null) {
            instance = new DeviceFingerprint();
        }
        return instance;
    }

    /**
     * Loads the cached ID if none is in memory, then either starts a new fetch whose result goes
     * to the stored callback, or answers at once with the known ID and an empty reason. The return
     * value is the ID known at call time, which may be empty or about to change while a fetch
     * runs.
     */
    private String resolveDeviceId(boolean autofetch, ResultCallback callback) {
        if (config == null) {
            Logger.logError("FrcConfig cannot be null");
            return deviceId;
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PreferenceCache.getInstance().getDeviceId();
        }
        // Example: autofetch false with cached ID "abc" gives callback("abc", "") at once and no
        // network call; autofetch true always fetches.
        if (autofetch || TextUtils.isEmpty(deviceId)) {
            this.callback = callback;
           startFetch();
        } else {
            if (callback != null) {
                callback.onResult(deviceId, "");
            }
        }
        return deviceId;
    }

    /**
     * Sends organization, fpEncode 2, os and the compressed device data to endpoint 2; if building
     * the JSON fails, it returns without calling the callback.
     */
    private void uploadDeviceInfo(String deviceInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("organization", config.organization);
            jsonObject.put("fpEncode", 2);
            jsonObject.put("os", "android");
            jsonObject.put("deviceData", DeviceInfo.compressToBase64(deviceInfo));
        } catch (JSONException e) {
            Logger.logError("upload device info json info failed");
            HttpHelper.reportLog("upload device info json info failed");
            return;
        }
        HttpHelper.postJson(DeviceInfo.getRdcEndpoint(2), jsonObject, new HttpHelper.ResponseCallback() {
            @Override
            public void onFailure(int status, String desc) {
                // Failure yields an empty ID with the transport's description as the reason.
                if (callback != null) {
                    callback.onResult("", desc);
                }
                HttpHelper.reportLog(desc);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null body is reported to the callback as a failure.
                if (jsonObject == null) {
                    HttpHelper.reportLog("deviceId return null");
                    if (callback != null) {
                        callback.onResult("", "deviceId return null");
                    }
                    return;
                }
                try {
                    // Expects {"data":{"deviceId":...}}; a missing key throws, and the callback
                    // then gets a failure.
                    String strDeviceId = jsonObject.getJSONObject("data").getString("deviceId");
                    // Memory, then preferences, then the callback, so code run from the callback
                    // already sees the new ID.
                    deviceId = strDeviceId;
                    PreferenceCache.getInstance().setDeviceId(strDeviceId);
                    if (callback != null) {
                        callback.onResult(strDeviceId, "");
                        // Cleared so a later upload result is not reported to this caller unless
                        // getDeviceId stores it again.
                        callback = null;
                    }
                } catch (JSONException e) {
                    HttpHelper.reportLog("deviceId return bad format");
                    Logger.logError(e.getMessage());
                    if (callback != null) {
                        callback.onResult("", "deviceId return bad format");
                    }
                }
            }
        });
    }

    private void startFetch() {
        if (config == null) {
            Logger.logError("FrcConfig cannot be null");
            return;
        }
        // A new collector is created on each fetch; its collected data flows straight into
        // uploadDeviceInfo.
        fetcher = new DeviceInfoCollector(config.context);
        fetcher.collect(new DeviceInfoCollector.CollectCallback() {
            @Override
            public void onResult(String data) {
                uploadDeviceInfo(data);
            }
        });
    }

    /**
     * Asks endpoint 1 for per-type risk settings; on success it builds RiskConfig and starts
     * reporting, and on failure it installs fixed defaults.
     */
    private void fetchRiskConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("organization", getOrganization());
            jsonObject.put("os", "android");
        } catch (JSONException e) {
        }
        HttpHelper.postJson(DeviceInfo.getRdcEndpoint(1), jsonObject, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    HttpHelper.reportLog("deviceId return null");
                    return;
                }
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray != null) {
                        // A fresh RiskConfig replaces any earlier one; types missing from the
                        // array keep the values a new RiskConfig starts with.
                        riskConfig = new RiskConfig();

                        for (int i = 0; i < jsonArray.length(); i ++) {
                            JSONObject record = jsonArray.getJSONObject(i);
                            if (record == null) {
                                continue;
                            }
                            // interval is given in hours
                            int type = record.getInt("type");
                            boolean on = (record.getInt("status") == 1);
                            // Example: interval 6 becomes 6 * 3600000L = 21,600,000 ms; the long
                            // literal keeps large hour counts from overflowing int.
                            int interval = record.getInt("interval");
                            // Types other than 1 to 5 are read but ignored; a record missing type,
                            // status or interval throws and ends the whole loop in the catch.
                            switch (type) {
                                case 1:
                                    riskConfig.type1Enabled = on;
                                    riskConfig.type1Interval = interval * 3600000L;
                                    break;
                                case 2:
                                    riskConfig.type2Enabled = on;
                                    riskConfig.type2Interval = interval * 3600000L;
                                    break;
                                case 3:
                                    riskConfig.type3Enabled = on;
                                    riskConfig.type3Interval = interval * 3600000L;
                                    break;
                                case 4:
                                    riskConfig.type4Enabled = on;
                                    riskConfig.type4Interval = interval * 3600000L;
                                    break;
                                case 5:
                                    riskConfig.type5Enabled = on;
                                    riskConfig.type5Interval = interval * 3600000L;
                                    break;
                            }
                        }
                    }
                    // Reached only after a full parse, so a null or malformed reply never starts
                    // the one-minute report cycle.
                    uploadRiskInfo();
                } catch (JSONException e) {
                    HttpHelper.reportLog("deviceId return bad format");
                    Logger.logError(e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Fallback enables types 1 to 4, each with a one-hour interval of 3,600,000 ms;
                // this path does not call uploadRiskInfo.
                riskConfig = new RiskConfig();
                riskConfig.type1Enabled = true;
                riskConfig.type1Interval = 3600 * 1000;
                riskConfig.type2Enabled = true;
                riskConfig.type2Interval = 3600 * 1000;
                riskConfig.type3Enabled = true;
                riskConfig.type3Interval = 3600 * 1000;
                riskConfig.type4Enabled = true;
                riskConfig.type4Interval = 3600 * 1000;
            }
        });
    }

    private void uploadRiskInfo() {
        Logger.logDebug("upload risk info.");

        // DeviceReporter.report runs on a new thread each time, away from the main thread the
        // handler calls this from.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceReporter.report(config.context);
            }
        }).start();
        // Replaces any pending trigger with one due in 60,000 ms, so reports repeat about once a
        // minute once started.
        handler.removeMessages(MSG_ID_NOTIFY_REPORT);
        handler.sendEmptyMessageDelayed(MSG_ID_NOTIFY_REPORT, 1000 * 60);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread and loops back into
     * uploadRiskInfo.
     */
    static private class MainHandler extends Handler {
        private DeviceFingerprint config;
        public MainHandler(DeviceFingerprint config) {
            super(Looper.getMainLooper());
            this.config = config;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_NOTIFY_REPORT:
                    if (config != null) {
                        config.uploadRiskInfo();
                    }
                    break;
            }
        }
    }

    /**
     * A null config is logged and reported, leaving any earlier state as it was. handler and
     * config are set before fetchRiskConfig because its request uses getOrganization and its
     * success path uses the handler.
     */
    public void init(AppConfig config) {
        if (config == null) {
            Logger.logError("AppConfig cannot be null");
            HttpHelper.reportLog("AppConfig cannot be null");
            return;
        }
        handler = new MainHandler(this);
        this.config = config;
        Logger.debugEnabled = config.testMode;

        fetchRiskConfig();
    }

    /**
     * 强制获取设备ID
     *
     * @param callback  获取的回调
     */
    public void getDeviceId(ResultCallback callback) {
        // Passes autofetch true, so it always collects and uploads, even when an ID is cached.
        resolveDeviceId(true, callback);
    }

    /**
     * Has no effect before init; otherwise it changes the AppConfig object the caller passed to
     * init.
     */
    public void setBaseUrl(String baseUrl) {
        if (config != null) {
            config.baseUrl = baseUrl;
        }
    }

    public Context getContext() {
        if (config == null) {
            return null;
        }
        return config.context;
    }

    public String getOrganization() {
        if (config == null) {
            return "";
        }
        return config.organization;
    }

    public String getBaseUrl() {
        // Test mode with no base address falls back to a fixed test address; otherwise it returns
        // the configured value, which may be null, or "" before init.
        if (config != null && config.testMode && TextUtils.isEmpty(config.baseUrl)) {
            return "http://test-dfp.example";
        }
        if (config != null) {
            return config.baseUrl;
        }
        return "";
    }

    public RiskConfig getRiskConfig() {
        return riskConfig;
    }

    public String getVersion() {
        return "1.1.0";
    }
}
