/*
 * Builds a request signature. filterParams drops empty and signature fields, buildQueryString
 * sorts the rest into key=value pairs joined by &, and signParams hashes that string with signKey
 * appended through Md5Utils.md5.
 */
package cn.prilafen.android.lib.base.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtils {
    public SignUtils() {
    }

    /**
     * Returns the empty string if signing throws, and null if md5 itself fails.
     */
    public static String sign(Map<String, String> params, String signKey) {
        Map<String, String> sortedParams = filterParams(params);
        String signReStr = "";
        try {
            signReStr = signParams(sortedParams, signKey);
        } catch (Exception e) {
            LogUtils.error("sdk--SecurityUtils->genSignMsg", e.toString());
        }

        return signReStr;
    }

    public static Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> retMap = new HashMap();
        if(params != null && params.size() > 0) {
            Iterator iterator = params.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = (String)params.get(key);
                // Drops null and empty values, the literal text null, and the keys sign and
                // sign_type in any letter case, so an existing signature never becomes part of its
                // own input.
                if(!TextUtils.isEmpty(value) && !key.equalsIgnoreCase("sign") && !key.equalsIgnoreCase("sign_type") && !value.equals("null")) {
                    retMap.put(key, value);
                }
            }

            return retMap;
        } else {
            return retMap;
        }
    }

    public static String signParams(Map<String, String> params, String signKey) throws Exception {
        String hkKey = Md5Utils.md5(buildQueryString(params), signKey);
        return hkKey;
    }

    public static String buildQueryString(Map<String, String> params) {
        List keys = new ArrayList(params.keySet());
        // Uses natural String order, so uppercase keys sort before lowercase ones. For example,
        // {b=2, a=1, sign=x} filters and sorts to a=1&b=2, and that string plus signKey is hashed.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder(64);

        for(int i = 0; i < keys.size(); ++i) {
            String key = (String)keys.get(i);
            String value = (String)params.get(key);
            if(i != 0) {
                sb.append("&");
            }

            sb.append(key);
            sb.append("=");
            sb.append(value);
        }

        return sb.toString();
    }
}
