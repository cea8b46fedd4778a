package cn.prilafen.android.nereus.model;

import cn.prilafen.android.nereus.Nereus;
import cn.prilafen.android.nereus.offline.PackageStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the description content request.
 */
public class H5Params {

    public static String getParamsStr() {
        JSONObject params = new JSONObject();
        try {
            params.put("channel", Nereus.getChannel());
            params.put("sessionId", Nereus.getSessionId());
            params.put("appVersion", PackageStore.getAppVersion(Nereus.getContext()));
            params.put("os", "android");
        } catch (JSONException e) {
            // not thrown for these values
        }
        return params.toString();
    }
}
