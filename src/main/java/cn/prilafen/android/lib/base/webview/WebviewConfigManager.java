/*
 * Process-wide holder of the current WebviewConfig, created on the first getInstance call;
 * WebviewAuthUtils reads its white list to decide which source of authorization rules to use.
 */
package cn.prilafen.android.lib.base.webview;

import cn.prilafen.android.lib.base.webview.model.WebviewWhiteList;

import java.util.HashMap;

public class WebviewConfigManager {
    private WebviewConfig config;

    private static WebviewConfigManager instance;

    private WebviewConfigManager() {

    }

    public static WebviewConfigManager getInstance() {
        if (null == instance) {
            instance = new WebviewConfigManager();
        }
        return instance;
    }

    /**
     * Replacing the config changes what every later getter returns, and passing null makes all of
     * them return null again.
     */
    public void setConfig(WebviewConfig config) {
        this.config = config;
    }

    /**
     * Each getter returns null until setConfig has supplied a config, so callers must treat null
     * as unconfigured.
     */
    public HashMap<String, String> getParamMap() {
        if (null == config) {
            return null;
        }
        return config.getParamMap();
    }

    public WebviewWhiteList[] getWhiteList() {
        if (null == config) {
            return null;
        }
        return config.getWhiteList();
    }

    public String[] getSchemes() {
        if (null == config) {
            return null;
        }
        return config.getSchemes();
    }

    public String getDefaultHost() {
        if (null == config) {
            return null;
        }
        return config.getDefaultHost();
    }
}
