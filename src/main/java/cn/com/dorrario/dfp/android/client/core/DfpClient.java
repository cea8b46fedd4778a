package cn.com.dorrario.dfp.android.client.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.com.dorrario.dfp.android.client.cache.ClientRequestManager;
import cn.com.dorrario.dfp.android.client.network.BlockingFingerprintClient;
import cn.com.dorrario.dfp.android.obj.FailPolicy;
import cn.com.dorrario.dfp.android.obj.FingerprintResult;
import cn.com.dorrario.dfp.android.obj.RequestInfo;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.obj.ex.InvalidStateException;
import cn.com.dorrario.dfp.android.obj.ex.TimeoutException;
import cn.com.dorrario.dfp.android.utilities.CustomerConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Answers the device fingerprint: the stored one while it has not expired, else a new one asked of
 * the server with the device's features (no wait limit, or at most timeout ms). After the fail
 * policy's retries are spent, no request is made for its wait time; then requests start afresh.
 */
public class DfpClient {

    private static final DfpClient INSTANCE = new DfpClient();
    private ExecutorService executor;

    public static DfpClient getInstance() {
        return INSTANCE;
    }

    public String getFingerprint(final Context context, long timeout, boolean refresh)
            throws TimeoutException, InternalException, InvalidStateException {
        if (!refresh) {
            String cached = getCachedFingerprint(context);
            if (cached != null) {
                return cached;
            }
        }
        final BlockingFingerprintClient client = BlockingFingerprintClient.getInstance();
        FailPolicy policy = client.getFailPolicy();
        String failTime = ClientRequestManager.getInstance().getFailTime(context);
        if (policy != null && failTime != null) {
            if (System.currentTimeMillis() - Long.parseLong(failTime) < policy.getWaitSeconds() * 1000) {
                throw new InvalidStateException("paused after failed requests");
            }
            // the pause is over: ask afresh instead of answering the spent retries' failure
            ClientRequestManager.getInstance().saveFailTime(context, null);
            client.reset();
        }
        final RequestInfo info = new RequestInfo(CustomerConfig.custId, getFeatures(context));
        if (timeout <= 0) {
            return client.getFingerprint(context, info);
        }
        Future<String> future = executor().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return client.fetchWithTimeout(context, info);
            }
        });
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (java.util.concurrent.TimeoutException e) {
            future.cancel(true);
            throw new TimeoutException("no fingerprint within " + timeout + " ms");
        } catch (ExecutionException e) {
            if (e.getCause() instanceof InternalException) {
                throw (InternalException) e.getCause();
            }
            throw new InternalException(String.valueOf(e.getCause()));
        } catch (InterruptedException e) {
            throw new InternalException("interrupted");
        }
    }

    /** The stored fingerprint while it has not expired, else null. */
    public String getCachedFingerprint(Context context) {
        FingerprintResult result = ClientRequestManager.getInstance().getRequest(context);
        if (result == null || result.getExpireTime() <= System.currentTimeMillis()) {
            return null;
        }
        return result.getFingerprint();
    }

    /** The device's features that a request carries. */
    public Map<String, String> getFeatures(Context context) {
        Map<String, String> features = new HashMap<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        features.put("brand", Build.BRAND);
        features.put("model", Build.MODEL);
        features.put("osVersion", Build.VERSION.RELEASE);
        features.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        features.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        features.put("locale", Locale.getDefault().toString());
        features.put("packageName", context.getPackageName());
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            features.put("androidId", androidId);
        }
        return features;
    }

    private synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
