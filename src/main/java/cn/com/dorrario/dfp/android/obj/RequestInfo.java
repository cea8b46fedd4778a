package cn.com.dorrario.dfp.android.obj;

import java.util.HashMap;
import java.util.Map;

/** What a fingerprint request sends: the customer id and the device's features. */
public class RequestInfo {

    private final String custId;
    private final Map<String, String> features;

    public RequestInfo(String custId, Map<String, String> features) {
        this.custId = custId;
        this.features = features;
    }

    public static Map<String, String> toMap(RequestInfo info) {
        Map<String, String> map = new HashMap<>();
        if (info == null) {
            return map;
        }
        if (info.features != null) {
            map.putAll(info.features);
        }
        if (info.custId != null) {
            map.put("custId", info.custId);
        }
        return map;
    }
}
