package cn.com.dorrario.dfp.android.obj;

import org.json.JSONObject;

/** The server's answer: the device fingerprint and when it expires (ms since the epoch). */
public class FingerprintResult {

    private final String fingerprint;
    private final long expireTime;

    public FingerprintResult(String fingerprint, long expireTime) {
        this.fingerprint = fingerprint;
        this.expireTime = expireTime;
    }

    /** {"fingerprint": "...", "expireTime": ms}; null when either is missing. */
    public static FingerprintResult fromJson(JSONObject json) {
        if (json == null || !json.has("fingerprint") || !json.has("expireTime")) {
            return null;
        }
        return new FingerprintResult(json.optString("fingerprint", null), json.optLong("expireTime", -1));
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
