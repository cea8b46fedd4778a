/*
 * Pairs a device id with a property map. The map is stored and returned as given, and the
 * no-argument constructor leaves both fields null.
 */
package com.ralvetec.client.dfp.android.model.result;

import java.util.Map;

public class DeviceResult {

    private String deviceId;

    private Map<String, String> properties;

    public DeviceResult() {

    }

    public DeviceResult(Map<String, String> properties, String deviceId) {
        this.deviceId = deviceId;
        this.properties = properties;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final Map<String, String> getProperties() {
        return this.properties;
    }

}
