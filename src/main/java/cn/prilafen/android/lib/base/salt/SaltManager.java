/*
 * Supplies a per-URL salt string. A startup default is replaced by a value fetched from the server
 * and refetched on a timer. requestSalt asks the endpoint, cuts the salt out of the returned key
 * at positions from PrimeUtil, and schedules a RefreshHandler message that calls requestSalt again
 * five minutes later, so each successful fetch keeps the cycle going. getSaltFor gives the fetched
 * salt only to URLs whose path is listed in the config for the running app version, and the
 * default to all others.
 */
package cn.prilafen.android.lib.base.salt;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.GlobalConfigItem;
import cn.prilafen.android.lib.base.beans.SaltInfo;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.h5offline.util.H5PackageChecker;
import cn.prilafen.android.lib.base.net.ApiEndpoint;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.report.ErrorReporter;
import cn.prilafen.android.lib.base.utils.CodecUtils;

import java.util.List;
import java.util.Map;

/**
 * 动态获取salt值
 */
public class SaltManager {
    private static SaltManager instance;
    private static final String TAG = "cn.prilafen.android.lib.base.i.a";

    // url path盐值
    private String salt = "";
    private String defaultSalt;

    private GlobalConfigItem config;

    /**
     * The startup salt is also kept as defaultSalt, the fallback getSaltFor uses; if decoding
     * throws, the failure is reported, salt stays empty and defaultSalt stays null.
     */
    private SaltManager() {
        try {
            salt = CodecUtils.decode("");
            defaultSalt = salt;
        } catch (Exception e) {
           ErrorReporter.getInstance().report("decode error");
        }
        // requestSalt checks this static handler and returns early while it is null.
        handler = new RefreshHandler(this);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static SaltManager getInstance() {
        if (instance == null) {
            instance = new SaltManager();
        }
        return instance;
    }

    private static RefreshHandler handler;

    public void requestSalt() {
        if (handler == null) {
            return;
        }
        RequestHelper.send(ApiEndpoint.FAVICON, new Object(), new ResultCallback() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                onSaltReceived((SaltInfo) data, isCache);
            }

            public void onSaltReceived(SaltInfo data, boolean isCache) {
                // A missing key is reported and requested again at once, with no delay, and the
                // refresh timer is not scheduled.
                if (data == null || TextUtils.isEmpty(data.imageKey)) {
                    ErrorReporter.getInstance().report("");
                    LogUtils.debug(TAG, "");
                    requestSalt();
                    return;
                }

                // For a key of length 10, findPrimePair gives {2,6} (from 3+7), so the salt is the
                // 4 characters at indexes 2 to 5. An odd length such as 11 has no pair and gives
                // null, which keeps the old salt and stops the refresh cycle.
                int[] positions = PrimeUtil.findPrimePair(data.imageKey.length());
                if (positions == null || positions.length < 2) {
                    return;
                }
                salt = data.imageKey.substring(positions[0], positions[1]);
                LogUtils.debug(TAG, data + "====" + salt);
                // RefreshHandler turns message code 1000 into another requestSalt; 300000 ms is
                // five minutes.
                if (handler != null) {
                    // 5分钟后再次刷新salt
                    handler.sendEmptyMessageDelayed(1000, 300000L);
                }
            }

            @Override
            public void onError(ApiError error) {
                // A failed request is only reported; no retry is scheduled, so refreshing stops
                // until handleError or another caller runs requestSalt.
                ErrorReporter.getInstance().report("");
            }
        });
    }

    public void handleError(ApiError error) {
        // Only this error code triggers a new request; other errors are ignored.
        if (error != null && error.getCode() == 91000009) {
            requestSalt();
        }

    }

    /**
     * A url whose path is configured gets the fetched salt, or defaultSalt while the fetched salt
     * is empty; every other url gets defaultSalt.
     */
    public String getSaltFor(String url) {
        if (!SaltUrlMatcher.isConfiguredPath(url)) {
            return defaultSalt;
        }

        if (!TextUtils.isEmpty(salt)) {
            return salt;
        }

        return defaultSalt;
    }

    /**
     * Returns the current salt without the path check that getSaltFor applies.
     */
    public String getSalt() {
        return salt;
    }

    public GlobalConfigItem getConfig() {
        return config;
    }

    /**
     * Turns the delayed message with what 1000 into a fresh requestSalt on the owner, which
     * schedules the next message after a successful fetch.
     */
    private static class RefreshHandler extends BaseHandler<SaltManager> {


        public RefreshHandler(SaltManager owner) {
            super(owner);
        }

        @Override
        public void handle(SaltManager owner, Message message) {
            onRefresh(owner, message);
        }

        public void onRefresh(SaltManager client, Message message) {
            if (message.what == 1000) {
                client.requestSalt();
            }
        }
    }

    /**
     * 素数工具类
     */
    private static class PrimeUtil {

        /**
         * 将一个大于2的整数分解为两个素数之和，取较小素数最小的一组。
         * 例如： 6 -> 3,3   10 -> 3,7
         *
         * @param originSize 原始字符串的长度
         * @return 两个素数各减1组成的数组，无解时返回null
         */
        public static int[] findPrimePair(int originSize) {

            // Lengths 0 to 2 cannot be split into two primes, so they are reported and give null.
            if (originSize <= 2) {
                ErrorReporter.getInstance().report("");
                return null;
            }

            // i is the smaller prime, tried upward from 2, so the first hit has the smallest i.
            // For 6 the pair is 3+3, giving {2,2} and so an empty salt from substring, after which
            // getSaltFor falls back to defaultSalt.
            for (int i = 2; i < originSize; i++) {
                int other = originSize - i;
                if (isPrime(i) && isPrime(other)) {
                    // 找到符合的素数对，返回两个素数各减1
                    return new int[]{i - 1, other - 1};
                }
            }

            return null;
        }

        /**
         * 求素数
         *
         * @param num 计算的数
         * @return true为素数
         */
        public static boolean isPrime(int num) {
            if (num < 2) {
                return false;
            } else {
                // Trial division up to the square root: for 9, i runs over 2 and 3, and 9%3 is 0,
                // so 9 is not prime; for 7 the loop only tries 2, so 7 is prime.
                for (int i = 2; i <= Math.sqrt((double) num); i++) {
                    if (num % i == 0) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    private static class SaltUrlMatcher {
        /**
         * A path matches when an entry in the config's list has the same path as the url and a
         * version no higher than the app's version name.
         */
        private static boolean isConfiguredPath(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            Uri uri = Uri.parse(path);

            GlobalConfigItem config = loadConfig();
            if (config == null) {
                return false;
            }

            // configurationValue is cast without a check to a list of maps keyed by version and
            // path; a value of another type throws ClassCastException here.
            List<Map> pathSaltConfigurations = (List<Map>) config.configurationValue;
            if (pathSaltConfigurations == null) {
                return false;
            }

            for (Map saltConfig : pathSaltConfigurations) {
                if (saltConfig == null) {
                    continue;
                }
                String version = (String) saltConfig.get("version");
                String configPath = (String) saltConfig.get("path");
                // compareVersions(app, configured) below zero means the app is older than the
                // entry requires, so the entry is skipped.
                int compareVersionResult = H5PackageChecker.compareVersions(AppUtils.getVersionName(BaseConfig.getAppContext()), version);
                //当前版本号不得低于配置的版本号
                if (compareVersionResult < 0) {
                    continue;
                }
                // Only the path is compared exactly; the url's host and query are ignored.
                if (uri.getPath().equals(configPath)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Reads the singleton's config field, so matching depends on what that field holds when
         * getSaltFor is called.
         */
        private static GlobalConfigItem loadConfig() {
            return getInstance().getConfig();
        }
    }
}
