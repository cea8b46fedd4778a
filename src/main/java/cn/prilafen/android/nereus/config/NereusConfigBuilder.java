package cn.prilafen.android.nereus.config;

import android.content.Context;

import cn.prilafen.android.nereus.OfflineConfig;

/**
 * Builds the OfflineConfig: the base URL is the API prefix (appKey), ready the test flag, the
 * product code the channel that the server knows the app by, and the app's channel the session id.
 */
public class NereusConfigBuilder {

    private Context context;
    private String baseUrl;
    private boolean ready;
    private String productCode;
    private String channel;

    public NereusConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public NereusConfigBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public NereusConfigBuilder setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public NereusConfigBuilder setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public NereusConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public OfflineConfig build() {
        return new OfflineConfig(context, ready, baseUrl, productCode, channel);
    }
}
