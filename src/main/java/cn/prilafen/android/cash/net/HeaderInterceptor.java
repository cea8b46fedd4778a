/*
 * Supplies the request headers and the encoding of request parameters. Parameters are serialized
 * to JSON and Base64-encoded, and GET requests get this string as a "?"-prefixed query.
 */
package cn.prilafen.android.cash.net;

import android.util.Base64;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.util.CardNoFormatter;
import tnnetframework.RequestInterceptor;

public class HeaderInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestInterceptor.RequestFacade context) {
        context.addHeader("User-Agent", getUserAgent());
        // The sessionid header is always sent, with an empty value.
        context.addHeader("sessionid", "");
    }

    public static String getUserAgent() {
        // The agent has the form BFCashRegister/<app version name>/<system http.agent>.
        return "BFCashRegister" + "/" + CardNoFormatter.getVersionName(AppConfig.getContext()) + "/" + System.getProperty("http.agent");
    }

    public static String buildQueryString(Object params, boolean isTransform, String url) {
        if (params == null) {
            return "";
        }
        // Base64.DEFAULT wraps its output with newlines, so they are stripped to keep the query
        // string on a single line.
        return ("?" + encodeParams(params, url)).replace("\n", "");
    }

    public static String encodeParams(Object params, String url) {
        if (params != null) {
            return encodeBase64(params, url);
        }
        return "";
    }

    private static String encodeBase64(Object params, String tag) {
        return Base64.encodeToString(JsonUtils.toJson(params).getBytes(), Base64.DEFAULT);
    }
}
