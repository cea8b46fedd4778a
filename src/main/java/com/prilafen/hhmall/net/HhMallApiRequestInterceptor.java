/*
 * Builds the headers and the common parameter payload for the app's API requests. intercept adds a
 * User-Agent header and an empty sessionid header. getParamString and getPostParamString both go
 * through addExtendParamToJson, which fills BaseApiParamsInput with login, device, network and
 * location values, signs the common and input fields together, and returns one JSON string. GET
 * requests URL-encode that string behind a '?', while POST requests send it as is.
 */
package com.prilafen.hhmall.net;

import android.os.Build;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.location.cache.LocationCache;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.bean.BaseParamsInput;

import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import tnnetframework.RequestInterceptor;
import tnnetframework.http.UrlFactory;

/**
 * 拦截请求,添加请求头部信息.
 */
public class HhMallApiRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestInterceptor.RequestFacade chain) {
        // 统一添加版本号
        chain.addHeader("User-Agent", getUserAgent());
        // 服务端需要引用暂时统一传空字符串
        chain.addHeader("sessionid", "");
    }

    /**
     * 统一添加app请求的版本
     */
    public static String getUserAgent() {
        // For example, version name 3.2.0 gives "HAOHUO/3.2.0/" followed by the system http.agent
        // value.
        return "HAOHUO/"
                + AppUtils.getVersionName(BaseConfig.getAppContext())
                + "/"
                + System.getProperty("http.agent");
    }

    /**
     * 拼接Get请求参数，需要将JSONObject加密
     */
    public static String getParamString(Object inputParams, UrlFactory factory) {
        // Missing input or a missing factory yields an empty string, so the request carries no
        // query at all.
        if (inputParams == null || factory == null) {
            return "";
        }
        // Any newline in the URL-encoded JSON is removed so the query stays on one line.
        return ("?" + cn.prilafen.android.lib.base.utils.AppUtils.urlEncode(addExtendParamToJson(inputParams, factory)))
                .replace("\n", "");
    }

    /**
     * 拼接Post请求参数，需要将JSONObject加密
     */
    public static String getPostParamString(Object inputParams, UrlFactory factory) {
        if (inputParams == null || factory == null) {
            return "";
        }
        return addExtendParamToJson(inputParams, factory);
    }

    /**
     * 为每个json请求参数添加公共参数
     */
    private static String addExtendParamToJson(Object json, UrlFactory factory) {
        BaseParamsInput baseParamsInput = new BaseParamsInput();
        baseParamsInput.platformId = "android";
        baseParamsInput.deviceType = "APP";

        BaseApiParamsInput baseApiParamsInput = new BaseApiParamsInput();
        baseApiParamsInput.platform = "android";
        baseApiParamsInput.deviceType = "APP";
        baseApiParamsInput.source = "0";
        // the business version, as the web pages get it (H5BrowserActivity), not the device id
        baseApiParamsInput.bizVersion = BaseConfig.getBizVersion();

        // Phone number and token are set only for a logged-in user; otherwise those fields stay
        // null.
        if (LoginFacade.isLogin()) {
            baseApiParamsInput.phoneNumber = LoginFacade.getLoginPhone();
            baseApiParamsInput.token = LoginFacade.getToken();
        }
        baseApiParamsInput.osVersion = Build.MODEL;
        baseApiParamsInput.deviceId = BaseConfig.getDeviceToken();
        baseApiParamsInput.openId = "";
        baseApiParamsInput.unionId = "";
        baseApiParamsInput.clientIp = "";
        baseApiParamsInput.network = AppUtils.getNetworkType(BaseConfig.getAppContext());
        // The Wi-Fi name lookup takes the network type computed just above, so network must be
        // filled first.
        baseApiParamsInput.wifiSsid = AppUtils.getWifiSsid(BaseConfig.getAppContext(), baseApiParamsInput.network);
        baseApiParamsInput.wifiMac = AppUtils.getWifiMac(BaseConfig.getAppContext());
        baseApiParamsInput.networkOperator = "";
        baseApiParamsInput.locateProvince = LocationCache.getProvince();
        baseApiParamsInput.locateCity = LocationCache.getCity();
        baseApiParamsInput.locateAddress = LocationCache.getAddress();
        // Trimmed so that surrounding whitespace in the cached value does not end up in the
        // request or the signature.
        baseApiParamsInput.pValue = BaseConfig.getCachedValue().trim();
        baseApiParamsInput.lon = String.valueOf(LocationCache.getLongitude());
        baseApiParamsInput.lat = String.valueOf(LocationCache.getLatitude());
        baseApiParamsInput.screenResolution = "";
        baseApiParamsInput.frcFinger = AppPrefs.getFrcFinger(1);
        baseApiParamsInput.bsFinger = BaseConfig.getFingerprint();
        // The signature is computed after the other fields are filled, from this same object and
        // the input, so a field set after this line would not be part of what is signed.
        baseApiParamsInput.sign = getSign(json, baseApiParamsInput);

        Map<String, String> jsonMap = JsonUtils.toMap(baseApiParamsInput);
        jsonMap.putAll(JsonUtils.toMap(json));

        // 日志中不输出登录token
        Map<String, String> logMap = new HashMap<>(jsonMap);
        // Removing the token affects only this copy used for logging; the returned JSON still
        // contains it.
        logMap.remove("token");
        LogUtils.debug(RequestHelper.TAG, "url = " + factory.getUrl()
                + "\n" + "base patrams = " + JsonUtils.toJson(logMap));
        return JsonUtils.toJson(jsonMap);
    }

    /**
     * Merges the common fields and the input fields into one map and signs it with SignUtils,
     * choosing the key from the stored status.
     */
    private static String getSign(Object json, BaseApiParamsInput baseParamsInput) {
        HashMap<String, String> treeMap = new HashMap<>();
        Map<String, String> jsonMap = JsonUtils.toMap(json);
        Map<String, String> baseParamsMap = JsonUtils.toMap(baseParamsInput);

        // Input fields are put last, as in the sent JSON, so on a name clash the input value is
        // the one that gets signed.
        treeMap.putAll(baseParamsMap);
        treeMap.putAll(jsonMap);
        // Status 3 switches the signing key to defaultPin; any other status uses signSecret.
        if (AppPrefs.getStatus() == 3) {
            return SignUtils.sign(treeMap, IntentKeys.defaultPin);
        } else {
            return SignUtils.sign(treeMap, IntentKeys.signSecret);
        }
    }
}
