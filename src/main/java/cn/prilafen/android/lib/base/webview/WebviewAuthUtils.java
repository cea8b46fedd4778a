/*
 * Decides whether a page URL may use a bridge capability by matching its host, an optional app id
 * and a scope bit mask against a whitelist. The whitelist comes from WebviewConfigManager when one
 * has been configured there, and otherwise from the webAuthWhiteList entry of CacheManager's
 * global config, whose value is read as a list of maps. Debug mode grants every request. Two small
 * helpers supply a default for empty strings and test whether UrlCache holds a non-empty value for
 * a URL.
 */
package cn.prilafen.android.lib.base.webview;

import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.GlobalConfigItem;
import cn.prilafen.android.lib.base.cache.CacheManager;
import cn.prilafen.android.lib.base.cache.UrlCache;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.webview.model.WebviewWhiteList;

import java.util.List;
import java.util.Map;

public class WebviewAuthUtils {

    public static boolean checkAuthorized(String appId, String url, int scope) {
        if (BaseConfig.isDebugMode()) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // A configured array takes over completely: if none of its entries match, the global
        // config is not consulted and the result is false.
        if (null != WebviewConfigManager.getInstance().getWhiteList()) {
            for (WebviewWhiteList bean : WebviewConfigManager.getInstance().getWhiteList()) {
                if (bean == null) {
                    continue;
                }
                // An empty host, such as one from a URL with no authority, skips every entry, so
                // such URLs are never authorized outside debug mode.
                if (TextUtils.isEmpty(host) || !host.equals(bean.host)) {
                    continue;
                }
                // An empty appId matches any entry's appID; a non-empty one must equal it exactly.
                if (!TextUtils.isEmpty(appId) && !appId.equals(bean.appID)) {
                    continue;
                }
                // scope is a bit mask. An entry scope of 3 and a requested scope of 2 give 3 & 2 =
                // 2, which authorizes; a requested scope of 4 gives 0, which does not.
                if ((bean.scope & scope) > 0) {
                    return true;
                }
            }
        } else {
            if (CacheManager.getGlobalConfig() == null) return false;
            //白名单检测    webAuthWhiteList 动态配置下发
            List<GlobalConfigItem> configList = CacheManager.getGlobalConfig().configList;
            GlobalConfigItem authConfig = findAuthList(configList);
            if (authConfig == null) return false;
            List<Map<String, Object>> whiteListArr = (List<Map<String, Object>>) authConfig.configurationValue;
            for (Map<String, Object> bean : whiteListArr) {
                if (bean == null) {
                    continue;
                }
                if (TextUtils.isEmpty(host) || !host.equals(bean.get("host"))) {
                    continue;
                }
                if (!TextUtils.isEmpty(appId) && !appId.equals(bean.get("appID"))) {
                    continue;
                }
                // Config values can arrive as numbers such as 3.0, so scope is parsed as a double
                // from its string form and truncated to int before masking.
                if (((int) ValueParser.parseDouble(String.valueOf(bean.get("scope")))
                        & scope) > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    private static GlobalConfigItem findAuthList(List<GlobalConfigItem> configList) {
        for (GlobalConfigItem globalConfigItem : configList) {
            if (globalConfigItem == null) continue;
            if ("webAuthWhiteList".equals(globalConfigItem.configurationKey)) {
                return globalConfigItem;
            }
        }
        return null;
    }

    public static String safeString(String obj, String defaultValue) {
        if (TextUtils.isEmpty(obj)) {
            return defaultValue;
        } else {
            return obj;
        }
    }

    public static boolean isUrlValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // A URL counts as valid only when UrlCache holds a non-empty value for it.
        return !TextUtils.isEmpty(UrlCache.get(url));
    }
}
