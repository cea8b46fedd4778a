/*
 * Holds the settings passed to DeviceFingerprint.init: the Android context, the organization
 * identifier, an optional request base address and a test-mode flag. Builder fills one AppConfig
 * through chained setters, and build returns that same object, so calling a setter after build
 * still changes the config already returned.
 */
package cn.prilafen.android.devicefp;

import android.content.Context;

/**
 * 功能描述：公共配置项
 */
public class AppConfig {
    /**
     * Context，不可为null
     */
    public Context context;
    /**
     * 机构标识，不可为空
     */
    public String organization;
    /**
     * 请求基础地址，可为空
     */
    public String baseUrl;
    /**
     * 警告：必须仅功测试模式使用，正式接入打包时需要置为false
     */
    public boolean testMode;

    public static class Builder {
        private AppConfig config;

        public Builder() {
            config = new AppConfig();
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setOrganization(String organization) {
            config.organization = organization;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            config.testMode = testMode;
            return this;
        }

        public AppConfig build() {
            return config;
        }
    }
}
