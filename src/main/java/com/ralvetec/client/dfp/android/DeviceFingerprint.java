package com.ralvetec.client.dfp.android;

import cn.com.dorrario.dfp.android.FRMS;

/**
 * The device fingerprint that HttpClient sends (X-FP-UID). Of the tree's two copies of the
 * fingerprint SDK the app builds and starts cn.com.dorrario's (FRMS, started by the Application);
 * this copy's entry hands on to it.
 */
public class DeviceFingerprint {

    private static final DeviceFingerprint INSTANCE = new DeviceFingerprint();

    public static DeviceFingerprint getInstance() {
        return INSTANCE;
    }

    /** The fingerprint, or "" while FRMS has none (not started, or its server failed). */
    public String getUid() {
        try {
            String uid = FRMS.getInstance().get();
            return uid == null ? "" : uid;
        } catch (Exception e) {
            return "";
        }
    }
}
