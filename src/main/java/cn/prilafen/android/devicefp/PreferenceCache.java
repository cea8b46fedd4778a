/*
 * Singleton over one private SharedPreferences file holding the device ID and a last-record time
 * for each data type. The file is looked up on each call through DeviceFingerprint's context, so
 * init must run first.
 */
package cn.prilafen.android.devicefp;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceCache {
    private static PreferenceCache instance;

    private PreferenceCache() {

    }

    public static PreferenceCache getInstance() {
        if (instance == null) {
            instance = new PreferenceCache();
        }
        return instance;
    }

    /**
     * Returned by getLastRecord when no time is stored for a type.
     */
    static public final Long defaultRecord = Long.valueOf(0);

    private SharedPreferences getPrefs() {
        return DeviceFingerprint.getInstance().getContext().getSharedPreferences("FRCSDK_SHARED_CACHE", Context.MODE_PRIVATE);
    }

    public long getLastRecord(int dataType) {
        // Example: dataType 3 uses the key FRCSDK_DATA_LAST_RECORD_3.
        String format = String.format("FRCSDK_DATA_LAST_RECORD_%d", dataType);
        return getPrefs().getLong(format, defaultRecord);
    }

    public void setLastRecord(long when, int dataType) {
        SharedPreferences.Editor editor = getPrefs().edit();
        String format = String.format("FRCSDK_DATA_LAST_RECORD_%d", dataType);
        editor.putLong(format, when);
        // commit writes to storage before returning.
        editor.commit();
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("FRCSDK_DEVICEID", deviceId);
        editor.commit();
    }

    public String getDeviceId() {
        String defaultDeviceId = "";
        return getPrefs().getString("FRCSDK_DEVICEID", defaultDeviceId);
    }
}
