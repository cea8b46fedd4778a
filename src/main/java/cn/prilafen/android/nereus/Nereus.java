/*
 * Holds one process-wide OfflineConfig in a volatile static field and serves its values through
 * static getters. While no config is set, each getter falls back to a fixed default: false, null,
 * an empty key or session, or channel "xhy". setConfig must run before startOfflineUpdate, which
 * otherwise returns without doing anything. The volatile field lets the updater's worker thread
 * see the config written here.
 */
package cn.prilafen.android.nereus;

import android.content.Context;

public class Nereus {

    private static volatile OfflineConfig config;

    /**
     * 设置配置信息
     */
    public static void setConfig(OfflineConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("offline config can not be null");
        }
        Nereus.config = config;
    }

    /**
     * 启动离线包检查更新
     */
    public static void startOfflineUpdate() {
        // setConfig accepts a config whose context is null, but such a config stops the update
        // here. Each call that gets past this check starts a separate OfflineUpdater pass.
        if (config == null || config.getContext() == null) {
            return;
        }
        OfflineUpdater.start();
    }

    /**
     * 是否使用测试环境地址
     *
     * @return boolean
     */
    public static boolean isEnabled() {
        return config == null ? false : config.isEnabled();
    }

    /**
     * 获取上下文，建议使用ApplicationContext
     *
     * @return {@link Context}
     */
    public static Context getContext() {
        return config == null ? null : config.getContext();
    }

    /**
     * 获取接口地址前缀
     *
     * @return String
     */
    public static String getAppKey() {
        return config == null ? "" : config.getAppKey();
    }

    /**
     * 获取渠道唯一标识
     *
     * @return String
     */
    public static String getChannel() {
        return config == null ? "xhy" : config.getChannel();
    }

    /**
     * 获得连接id
     *
     * @return String
     */
    public static String getSessionId() {
        return config == null ? "" : config.getSessionId();
    }

}
