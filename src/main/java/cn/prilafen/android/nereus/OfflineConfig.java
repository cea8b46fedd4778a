package cn.prilafen.android.nereus;

import android.content.Context;

/**
 * Settings of the offline package service, made by NereusConfigBuilder and read through Nereus.
 */
public class OfflineConfig {

    private final Context context;
    private final boolean enabled;
    private final String appKey;
    private final String channel;
    private final String sessionId;

    public OfflineConfig(Context context, boolean enabled, String appKey, String channel, String sessionId) {
        this.context = context;
        this.enabled = enabled;
        this.appKey = appKey;
        this.channel = channel;
        this.sessionId = sessionId;
    }

    public Context getContext() {
        return context;
    }

    /** test environment and logs */
    public boolean isEnabled() {
        return enabled;
    }

    /** base URL of the package description API */
    public String getAppKey() {
        return appKey;
    }

    /** the product's code */
    public String getChannel() {
        return channel;
    }

    public String getSessionId() {
        return sessionId;
    }
}
