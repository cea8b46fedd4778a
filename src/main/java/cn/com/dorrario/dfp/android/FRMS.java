/*
 * Serves as the SDK's single entry point for reading a device feature fingerprint. startup must
 * run first: it keeps the application context, copies the CUST_ID manifest meta-data into
 * CustomerConfig, logs any missing permissions, and on API 11 and above runs a FeatureTask on its
 * own cached thread pool. The get overloads and getFeatures hand that context to the DfpClient
 * singleton, and they return null while startup has not run. reset, setURL, setFailPolicy and
 * setTranscoder configure the BlockingFingerprintClient singleton. shutdown stops both clients,
 * cancels the task and shuts down the pool.
 */
package cn.com.dorrario.dfp.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import cn.com.dorrario.dfp.android.client.core.DfpClient;
import cn.com.dorrario.dfp.android.client.feature.task.FeatureTask;
import cn.com.dorrario.dfp.android.client.network.BlockingFingerprintClient;
import cn.com.dorrario.dfp.android.client.cache.ClientRequestManager;
import cn.com.dorrario.dfp.android.obj.FailPolicy;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.obj.ex.InvalidStateException;
import cn.com.dorrario.dfp.android.obj.ex.TimeoutException;
import cn.com.dorrario.dfp.android.obj.transfer.Transcode;
import cn.com.dorrario.dfp.android.utilities.BSLog;
import cn.com.dorrario.dfp.android.utilities.CustomerConfig;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * FRMS是finger print SDK的门户入口类，集成方通过FRMS获取到用户手机端的特征信息
 *
 */
public class FRMS {

    /**
     * Application context set only by startup; get, getFeatures and reset check it and return null
     * or log an error while it is still null.
     */
    private Context mContext;
    /**
     * The background task and the executor it runs on are created together in startup and released
     * together in shutdown.
     */
    private FeatureTask featureTask;
    private ExecutorService executorService;

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, so creation
     * is lazy and happens once, without locking.
     */
    private static class InstanceHolder {
        public static final FRMS INSTANCE = new FRMS();
    }

    public static FRMS getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads CUST_ID from the application meta-data into the static CustomerConfig.custId. A
     * missing key or a failed lookup is only logged, so startup and reset continue without a
     * customer id.
     */
    private void loadConfig(Context context) {
        BSLog.d("loadConfig");
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null
                    && applicationInfo.metaData.containsKey("CUST_ID")) {
                // Concatenating with "" turns any meta-data type into text, so a numeric value
                // such as 12345 is stored as "12345".
                CustomerConfig.custId = applicationInfo.metaData.get("CUST_ID") + "";
                if (CustomerConfig.custId == null || CustomerConfig.custId.equals("")) {
                    BSLog.e("CustID is null or empty");
                    return;
                }
            } else {

                BSLog.e("Con not find META_DATA FOR CUST_ID");
            }
        } catch (Exception e) {
            // Catches any lookup failure, such as the package name not being found, so that
            // reading the config never throws to the caller.
            BSLog.e("Get CustID Failed");
        }

    }

    /**
     * Only logs a warning for each missing permission; it neither requests permissions nor stops
     * startup. It reads mContext, so it must run after startup has assigned the context.
     */
    private void verifyPermission() {
        BSLog.d("verifyPermission");
        PackageManager pm = mContext.getPackageManager();
        String name = mContext.getPackageName();

        boolean hasInternet = (pm.checkPermission(Manifest.permission.INTERNET, name)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
        if (!hasInternet) {
            BSLog.w("Lack necessary permission : android.permission.INTERNET");
        }

        boolean hasAccessNetWorkState = (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, name)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
        if (!hasAccessNetWorkState) {
            BSLog.w("Lack permission : android.permission.ACCESS_NETWORK_STATE");
        }

        boolean hasAccessWifiState = (pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, name)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
        if (!hasAccessWifiState) {
            BSLog.w("Lack permission : android.permission.ACCESS_WIFI_STATE");
        }

        boolean hasBluetooth = (pm.checkPermission(Manifest.permission.BLUETOOTH, name)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
        if (!hasBluetooth) {
            BSLog.w("Lack permission : android.permission.BLUETOOTH");
        }

        boolean hasBluetoothAdmin = (pm.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, name)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
        if (!hasBluetoothAdmin) {
            BSLog.w("Lack permission : android.permission.BLUETOOTH_ADMIN");
        }

        boolean hasReadPhoneState = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, name)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
        if (!hasReadPhoneState) {
            BSLog.w("Lack permission : android.permission.READ_PHONE_STATE");
        }

        // From here on, one flag is reused for each remaining permission check, because each
        // result is only logged.
        boolean granted = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, name)
                == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            BSLog.w("Lack permission : android.permission.WRITE_EXTERNAL_STORAGE");
        }

        granted = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, name)
                == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            BSLog.w("Lack permission : android.permission.READ_EXTERNAL_STORAGE");
        }

        granted = (pm.checkPermission(Manifest.permission.CHANGE_WIFI_STATE, name)
                == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            BSLog.w("Lack permission : android.permission.CHANGE_WIFI_STATE");
        }

        granted = (pm.checkPermission(Manifest.permission.READ_CONTACTS, name)
                == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            BSLog.w("Lack permission : android.permission.READ_CONTACTS");
        }

        granted = (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, name)
                == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            BSLog.w("Lack permission : android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    /**
     * 获取feature信息
     *
     * @return
     */
    public String get() throws InternalException, InvalidStateException {
        // Blocking variant that passes timeout 0 and no refresh. Its signature does not declare
        // TimeoutException, so a timeout is rethrown as InvalidStateException.
        BSLog.d("get start");
        if (mContext == null) {
            BSLog.e("mContext is null");
            return null;
        }

        try {
            return DfpClient.getInstance().getFingerprint(mContext, 0, false);
        } catch (TimeoutException e) {
            BSLog.w("get() method should not throw timeout exception");
            throw new InvalidStateException("timeout");
        }
    }

    /**
     * 获取feature信息
     * 注意：如果该函数在主线程被调用，最大超时不能超过10秒
     *
     * @param timeout 超时时间
     * @return
     */
    public String get(long timeout) throws TimeoutException, InternalException, InvalidStateException {
        BSLog.d("get start");
        if (mContext == null) {
            BSLog.e("mContext is null");
            return null;
        }

        // The limit applies only on the main looper. For example, 9999 ms is accepted and 10000 ms
        // throws, while a background thread may pass any timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {    // 运行在主线程中，评估超时是否合理
            if (timeout >= 10 * 1000) {   // 此处超时设定为小于10秒
                throw new InternalException("parameter(timeout) cannot over 10 seconds in main thread");
            }
        }

        return DfpClient.getInstance().getFingerprint(mContext, timeout, false);
    }

    /**
     * 获取feature信息
     * 注意：如果该函数在主线程被调用，最大超时不能超过10秒
     *
     * @param timeout 超时时间
     * @param refresh 是否刷新
     * @return
     */
    public String get(long timeout, boolean refresh) throws TimeoutException, InternalException, InvalidStateException {
        BSLog.d("get start");
        if (mContext == null) {
            BSLog.e("mContext is null");
            return null;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {    // 运行在主线程中，评估超时是否合理
            if (timeout >= 10 * 1000) {   // 此处超时设定为小于10秒
                throw new InternalException("parameter(timeout) cannot over 10 seconds in main thread");
            }
        }

        // Same as get(long), plus the refresh flag, which is passed straight through to DfpClient.
        return DfpClient.getInstance().getFingerprint(mContext, timeout, refresh);
    }

    /**
     * 以key-value格式返回feature数据
     *
     * @return
     */
    public Map<String, String> getFeatures() {
        // Returns null rather than throwing when startup has not run.
        if (mContext != null) {
            return DfpClient.getInstance().getFeatures(mContext);
        } else {
            return null;
        }
    }

    /**
     * 重置配置、URL和失败策略
     *
     * @param url
     * @param maxFail
     * @param pauseInterval
     */
    public void reset(String url, int maxFail, long pauseInterval) {
        // Needs startup to have run. It drops the cached request for this context if one exists,
        // resets the blocking client, and re-reads CUST_ID. It then applies the new URL and fail
        // policy, in that order.
        if (mContext != null) {
            if (ClientRequestManager.getInstance().getRequest(mContext) != null) {
                ClientRequestManager.getInstance().resetRequest(mContext);
            }
            BlockingFingerprintClient.getInstance().reset();
            loadConfig(mContext); // 此处主要是为了进行CUST_ID确认
            setURL(url); // 设置URL
            setFailPolicy(maxFail, pauseInterval); // 设置失败策略
        } else {
            BSLog.e("mContext is null");
        }
    }

    /**
     * 设置失败策略
     *
     * @param maxFail       最大失败次数
     * @param pauseInterval 暂停请求的间隔时间
     */
    public void setFailPolicy(int maxFail, long pauseInterval) {
        BSLog.d("setFailPolicy");
        // Wraps both values in a FailPolicy with no range check of its own and hands it to the
        // blocking client.
        BlockingFingerprintClient.getInstance().setFailPolicy(new FailPolicy(maxFail, pauseInterval));
    }

    /**
     * 设置加密转码器
     *
     * @param transcode
     */
    public void setTranscoder(Transcode transcode) {
        // Does not touch mContext, so it can be called before startup.
        BlockingFingerprintClient.getInstance().setTranscoder(transcode);
    }

    /**
     * 设置url
     *
     * @param url
     */
    public void setURL(String url) {
        BSLog.d("setURL");
        // Like setTranscoder, it works without startup, because it only forwards the URL to the
        // blocking client.
        BlockingFingerprintClient.getInstance().setUrl(url);
    }

    /**
     * 资源释放，请在app程序即将结束或该sdk不在使用时，一定要进行资源清理
     */
    public void shutdown() {
        // Stops both client singletons first, then cancels the feature task with interruption
        // allowed. The executor is shut down last, so it takes no new work. The fields are not
        // cleared, so a later startup finds a task that is not running and creates a new task and
        // pool.
        BSLog.d("shutdown");
        DfpClient.getInstance().shutdown();
        BlockingFingerprintClient.getInstance().shutdown();
        if (featureTask != null && (!featureTask.isCancelled())) {
            featureTask.cancel(true);
        }
        if (executorService != null && (!executorService.isShutdown())) {
            executorService.shutdown();
        }
    }

    /**
     * 初始化sdk并启动后台任务，请在使用该sdk前调用,并在该sdk使用完毕后调用shutdown()
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startup(Context context) {
        BSLog.d("startup");
        // executeOnExecutor needs API 11. Older devices still get the context, the config and the
        // permission log, but no background task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeping the application context rather than the caller's Activity stops the
            // singleton from holding on to a short-lived component.
            mContext = context.getApplicationContext();
            loadConfig(mContext);
            verifyPermission();
            // A repeated startup while the task is still running leaves it alone. Otherwise it
            // starts a fresh task on a new cached thread pool.
            if (featureTask == null || featureTask.getStatus() != AsyncTask.Status.RUNNING) {
                featureTask = new FeatureTask(mContext);
                executorService = Executors.newCachedThreadPool();
                featureTask.executeOnExecutor(executorService);
            }

        } else {
            mContext = context.getApplicationContext();
            loadConfig(mContext);
            verifyPermission();
        }
    }
}
