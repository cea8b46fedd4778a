/*
 * Writes app, login, device and location values as cookies for a page's host so that pages loaded
 * in a WebView can read them. syncCookies extracts the host and returns early unless BaseConfig is
 * ready and the host is empty or allowed. It then injects the cookies through a CookieWrapper
 * around the shared CookieManager and flushes them with CookieSyncManager. isAllowedDomain matches
 * the host exactly against configured entries or a built-in list. Extra cookies come from
 * WebviewConfigManager's parameter map when one is set, otherwise from encodeBaseParams.
 */
package cn.prilafen.android.lib.base.common.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.bean.BaseParamsInput;
import cn.prilafen.android.lib.base.utils.BaseParamsUtils;
import cn.prilafen.android.lib.base.webview.WebviewConfigManager;
import cn.prilafen.android.lib.base.webview.cookie.CookieWrapper;
import cn.prilafen.android.lib.base.location.data.LocationHolder;

import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

public class WebCookieUtils {

    /**
     * 同步所有cookies信息
     *
     * @param url 请求地址
     */
    public static void syncCookies(String url) {

        String host = extractHost(url);

        // An empty host skips the domain check and gets the fallback host below; a non-empty host
        // must match an entry exactly, so a subdomain of a listed host is refused.
        if (!BaseConfig.isReady() || (!TextUtils.isEmpty(host) && !isAllowedDomain(host))) {
            return;
        }

        if (TextUtils.isEmpty(host)) {
            host = "sampleapp";
        }

        // createInstance must run before getInstance, which needs an existing instance; sync then
        // pushes the values written by injectCookies.
        CookieSyncManager.createInstance(BaseConfig.getAppContext());
        injectCookies(host, new CookieWrapper(CookieManager.getInstance()));
        CookieSyncManager.getInstance().sync();

    }

    private static void injectCookies(String host, CookieWrapper cookieWrapper) {
        cookieWrapper.setSecure(true);

        // 版本信息
        cookieWrapper
                .setCookie(
                        host,
                        String.format("%s=%s", "appVersion",
                                AppUtils.getVersionName(BaseConfig.getAppContext())));

        // 认证信息；取号失败时不再读取memberSign
        String token = "";
        String phoneNumber = "";
        String memberSign = "";

        // A failure in getToken or getPhoneNumber skips memberSign and leaves the unread values
        // empty, while a failure in getMemberSign alone keeps the first two. In every case all
        // three cookies are still written.
        try {
            token = LoginFacade.getToken();
            phoneNumber = LoginFacade.getPhoneNumber();
            try {
                memberSign = LoginFacade.getMemberSign();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        cookieWrapper.setCookie(host, String.format("%s=%s", "token", token));
        cookieWrapper.setCookie(host,
                String.format("%s=%s", "phoneNumber", phoneNumber));
        cookieWrapper.setCookie(host, String.format("%s=%s", "memberSign", memberSign));

        // 系统信息
        cookieWrapper.setCookie(host, String.format("%s=%s", "os", "android"));
        cookieWrapper.setCookie(host, String.format("%s=%s", "osVersion",
                android.os.Build.VERSION.RELEASE));
        cookieWrapper.setCookie(host, String.format("%s=%s", "networkOperator",
                AppUtils.getNetworkOperator(BaseConfig.getAppContext())));
        // Latitude and longitude are read from LocationHolder's static fields as they stand when
        // this runs.
        cookieWrapper.setCookie(host,
                String.format("%s=%s", "lat", String.valueOf(LocationHolder.latitude)));
        cookieWrapper.setCookie(host,
                String.format("%s=%s", "lon", String.valueOf(LocationHolder.longitude)));
        cookieWrapper.setCookie(host, String.format("%s=%s", "termId",
                AppUtils.getTermId(BaseConfig.getAppContext())));
        cookieWrapper.setCookie(host,
                String.format("%s=%s", "pValue", BaseConfig.getCachedValue()));
        cookieWrapper.setCookie(host, String.format("%s=%s", "termModel", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL));
        cookieWrapper.setCookie(host, String.format("%s=%s", "termSysVersion", android.os.Build.VERSION.RELEASE));
        // 可拓展的其他家的信息
        if (WebviewConfigManager.getInstance().getParamMap() != null) {
            HashMap<String, String> paramMap = WebviewConfigManager.getInstance().getParamMap();
            Set<String> keys = paramMap.keySet();
            for (String k : keys) {
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                cookieWrapper.setCookie(host, String.format("%s=%s", k, paramMap.get(k)));
            }
        } else {
            cookieWrapper.setCookie(host, String.format("%s=%s", "appBaseInfo", encodeBaseParams()));
            cookieWrapper.setCookie(host, String.format("%s=%s", "appName", "sampleapp"));
        }

    }

    /**
     * Returns an empty string for an empty URL; Uri.getHost returns null when the URL has no host,
     * and the caller's isEmpty checks cover both cases.
     */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    public static String encodeBaseParams() {
        BaseParamsInput params = BaseParamsUtils.buildBaseParams();

        String baseInfo = "";

        try {
            // Serializes the base parameters to JSON and Base64-encodes its bytes in the default
            // charset. Base64.DEFAULT wraps lines, so the newlines are removed to keep the cookie
            // value on one line; any exception leaves the result empty.
            baseInfo = Base64.encodeToString(JsonUtils.toJson(params).getBytes(), Base64.DEFAULT);
            if (baseInfo != null) {
                baseInfo = baseInfo.replace("\n", "");
            }
        }  catch (Exception ex) {
            LogUtils.error(WebCookieUtils.class.getSimpleName(), "cookies base parameter encode failed!");
        }

        return baseInfo;
    }

    /**
     * The argument holds a host. Configured entries take precedence, and the built-in list applies
     * only when none are configured; matching is exact and case-sensitive.
     */
    private static boolean isAllowedDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String[] schemes = WebviewConfigManager.getInstance().getSchemes();

        if (schemes != null && schemes.length > 0) {
            for (String scheme : schemes) {
                if (url.equals(scheme)) {
                    return true;
                }
            }
        } else {
            // 如果未设置domain，则使用内置的白名单
            String COMMON_DISTRIB_ALLOW_URL_CONFIG =
                    "web.alpha.example|page.alpha.example|web.beta.example|static.alpha.example|"
                            + "play.gamma.example|quiz.gamma.example|web.delta.example|epsilon.example|web.epsilon.example|web.zeta"
                            + ".example|page.zeta.example|eta.example|"
                            + "theta.example|iota.example|web.eta.example|web.theta.example"
                            +
                            "|web.iota.example";

            String ALLOW_URLS = COMMON_DISTRIB_ALLOW_URL_CONFIG;

            // Splits the built-in list on the pipe character and compares each token with the
            // host.
            StringTokenizer st = new StringTokenizer(ALLOW_URLS, "|");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (url.equals(token)) {
                    return true;
                }
            }
        }

        return false;
    }

}
