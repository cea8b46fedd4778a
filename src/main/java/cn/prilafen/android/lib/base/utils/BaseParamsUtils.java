package cn.prilafen.android.lib.base.utils;

import android.util.Base64;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.net.bean.BaseParamsInput;

/**
 * The common parameters of this device and app build.
 */
public class BaseParamsUtils {

    public static BaseParamsInput buildBaseParams() {
        BaseParamsInput params = new BaseParamsInput();
        params.platformId = "android";
        params.deviceType = "APP";
        params.appVersion = BaseConfig.getAppContext() == null ? "" : AppUtils.getVersionName(BaseConfig.getAppContext());
        params.deviceId = BaseConfig.getDeviceToken();
        params.network = AppUtils.getNetworkType(BaseConfig.getAppContext());
        return params;
    }

    /** The parameters as Base64 of their JSON, on one line. */
    public static String getBaseParamsEncoded() {
        String json = JsonUtils.toJson(buildBaseParams());
        return "'" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP) + "'";
    }
}
