/*
 * Holds the web view settings that WebviewConfigManager serves, filled in through the nested
 * Builder and read only through getters.
 */
package cn.prilafen.android.lib.base.webview;

import cn.prilafen.android.lib.base.webview.model.WebviewWhiteList;

import java.util.HashMap;

public class WebviewConfig {
    private WebviewWhiteList[] whiteList;
    private HashMap<String, String> paramMap;
    private String[] schemes;
    private String defaultHost;

    public HashMap<String, String> getParamMap() {
        return paramMap;
    }

    public WebviewWhiteList[] getWhiteList() {
        return whiteList;
    }

    public String[] getSchemes() {
        return schemes;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public static class Builder {
        /**
         * build returns this same instance, so setter calls made after build still change the
         * config that was returned.
         */
        WebviewConfig config;

        public Builder() {
            config = new WebviewConfig();
        }

        /**
         * The builder sets only the white list and the default host, so paramMap and schemes stay
         * null on every config it builds.
         */
        public Builder setWhiteList(WebviewWhiteList[] whiteList) {
            config.whiteList = whiteList;
            return this;
        }

        public WebviewConfig.Builder setDefaultHost(String host) {
            config.defaultHost = host;
            return this;
        }

        public WebviewConfig build() {
            return config;
        }
    }
}
