package cn.com.dorrario.dfp.android.client.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorrario.dfp.android.obj.FingerprintResult;

/**
 * Keeps the last fingerprint answer and the time of the last spent retry, in the app's own
 * preferences.
 */
public class ClientRequestManager {

    private static final String PREFS = "dfp_client_cache";
    private static final ClientRequestManager INSTANCE = new ClientRequestManager();

    public static ClientRequestManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveResult(Context context, FingerprintResult result) {
        prefs(context).edit()
                .putString("fingerprint", result.getFingerprint())
                .putLong("expireTime", result.getExpireTime())
                .apply();
    }

    /** The stored answer, or null. */
    public FingerprintResult getRequest(Context context) {
        SharedPreferences prefs = prefs(context);
        String fingerprint = prefs.getString("fingerprint", null);
        return fingerprint == null ? null : new FingerprintResult(fingerprint, prefs.getLong("expireTime", 0));
    }

    /** Forgets the stored answer and the last failure. */
    public void resetRequest(Context context) {
        prefs(context).edit().clear().apply();
    }

    public void saveFailTime(Context context, String time) {
        prefs(context).edit().putString("failTime", time).apply();
    }

    public String getFailTime(Context context) {
        return prefs(context).getString("failTime", null);
    }
}
