package cn.prilafen.android.lib.base.beans;

import org.json.JSONException;
import org.json.JSONObject;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * What a web page learns of its host app, as JSON: platform, app id, name and version.
 */
public class WebviewEnv {

    private static final WebviewEnv INSTANCE = new WebviewEnv();

    public static WebviewEnv getInstantce() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("platform", "android")
                    .put("appId", BaseConfig.getAppKey())
                    .put("appName", BaseConfig.getAppName())
                    .put("appVersion", BaseConfig.getAppVersion())
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
