/*
 * Builds a request signature in three steps. filterParams drops unusable entries, toQueryString
 * joins the rest as key-sorted name=value pairs, and md5Sign hashes that string with the key
 * appended via Md5Utils. genSign runs them in that order and returns an empty string if signing
 * throws.
 */
package cn.prilafen.android.cash.net.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签名规则
 */
public class SignUtils {

    public static String genSign(Map<String, String> params, String key) {
        String sign = "";
        Map<String, String> reqParams = filterParams(params);
        try {
            sign = md5Sign(reqParams, key);
        } catch (Exception e) {
            LogUtils.error("sdk--SecurityUtils->genSignMsg", e.toString());
        }
        return sign;
    }

    /**
     * 过滤为空的参数
     *
     * @param originMap 原map
     * @return 有数据的map
     */
    public static Map<String, String> filterParams(Map<String, String> originMap) {
        Map<String, String> resultMap = new HashMap<>();
        if (originMap == null || originMap.size() <= 0) {
            return resultMap;
        }
        for (String key : originMap.keySet()) {
            String value = originMap.get(key);
            // Drops empty values, the literal text null, and any key equal to sign or sign_type
            // ignoring case. This keeps an existing signature out of its own hash.
            if (!TextUtils.isEmpty(value) && !key.equalsIgnoreCase("sign") && !key.equalsIgnoreCase("sign_type") && !value.equals("null")) {
                resultMap.put(key, value);
            }
        }
        return resultMap;
    }

    public static String md5Sign(Map<String, String> params, String key) throws Exception {
        String preStr = toQueryString(params);
        return Md5Utils.md5Hex(preStr, key);
    }

    public static String toQueryString(Map<String, String> data) {
        List<String> keyList = new ArrayList<>(data.keySet());
        // Uses natural String order, so uppercase keys sort before lowercase. {b=2, a=1} becomes
        // a=1&b=2, with values appended unencoded.
        Collections.sort(keyList);
        StringBuilder s = new StringBuilder(64);
        for (int i = 0; i < keyList.size(); i++) {
            String name = keyList.get(i);
            String value = data.get(name);
            if (i != 0) {
                s.append("&");
            }
            s.append(name).append("=")
                    .append(value);
        }
        return s.toString();
    }

}
